// Compose's Arrangement.spacedBy(dp) under the name the app's decompiled files call it by.
package r

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

class g_2(space: Float) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)
