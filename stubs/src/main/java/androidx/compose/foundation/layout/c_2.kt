// Compose's size modifiers under the name the app's decompiled files call them by (a: fillMaxWidth; f: size; b: height; j: width).
@file:JvmName("c_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@JvmField
val a: S.q_2 = S.q_2.of(Modifier.fillMaxWidth())

fun f(modifier: Modifier, size: Float): S.q_2 = S.q_2.of(modifier.size(size.dp))

fun j(width: Float): S.q_2 = S.q_2.of(Modifier.width(width.dp))

fun b(modifier: Modifier, height: Float): S.q_2 = S.q_2.of(modifier.height(height.dp))
