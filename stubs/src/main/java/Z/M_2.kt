// Compose's Color helpers under the name the app's decompiled files call them by (k: compositeOver; a_3: RectangleShape).
@file:JvmName("M_2")

package Z

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.compositeOver

@JvmField
val a_3: E0.G_2 = E0.G_2(RectangleShape)


fun k(color: Long, background: Long): Long = Color(color.toULong()).compositeOver(Color(background.toULong())).value.toLong()
