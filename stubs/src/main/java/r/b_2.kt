// Compose's Arrangement.Horizontal under the name the app's decompiled files call it by.
package r

import androidx.compose.foundation.layout.Arrangement

class b_2(real: Arrangement.Horizontal) : Arrangement.Horizontal by real
