// Compose's Shape under the name the app's decompiled files call it by.
package E0

import androidx.compose.ui.graphics.Shape

class G_2(real: Shape) : Shape by real
