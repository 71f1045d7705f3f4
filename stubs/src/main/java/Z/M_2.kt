// Compose's Color helpers under the name the app's decompiled files call them by (c: Color(argb) as its packed long).
@file:JvmName("M_2")

package Z

import androidx.compose.ui.graphics.Color

fun c(argb: Long): Long = Color(argb).value.toLong()
