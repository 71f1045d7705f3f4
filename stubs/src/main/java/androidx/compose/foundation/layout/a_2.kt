// Compose's padding modifiers under the name the app's decompiled files call them by (i: horizontal, vertical; mask 2: vertical default).
@file:JvmName("a_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun i(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): S.q_2 =
    S.q_2.of(modifier.padding(horizontal = if (mask and 1 != 0) 0.dp else horizontal.dp, vertical = if (mask and 2 != 0) 0.dp else vertical.dp))
