// Compose's rounded shapes under the name the app's decompiled files call them by (a: RoundedCornerShape(dp)).
@file:JvmName("e_2")

package w

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

fun a(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
