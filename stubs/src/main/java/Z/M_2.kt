// Compose's Color helpers under the name the app's decompiled files call them by (k: compositeOver).
@file:JvmName("M_2")

package Z

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver


fun k(color: Long, background: Long): Long = Color(color.toULong()).compositeOver(Color(background.toULong())).value.toLong()
