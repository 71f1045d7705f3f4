// Compose's size modifiers under the name the app's decompiled files call them by (f: size; b: height; j: width).
@file:JvmName("c_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp


fun f(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun j(width: Float): Modifier = Modifier.width(width.dp)

fun b(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
