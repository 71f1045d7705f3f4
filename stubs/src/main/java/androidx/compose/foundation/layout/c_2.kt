// Compose's size modifiers under the name the app's decompiled files call them by (f: size).
@file:JvmName("c_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun f(modifier: Modifier, size: Float): S.q_2 = S.q_2.of(modifier.size(size.dp))
