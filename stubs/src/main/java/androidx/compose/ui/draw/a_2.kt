// Compose's draw modifiers under the name the app's decompiled files call them by (a: drawBehind).
@file:JvmName("a_2")

package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

@Suppress("UNCHECKED_CAST")
fun a(modifier: Modifier, onDraw: (Any?) -> Any?): Modifier = modifier.drawBehind(onDraw as (DrawScope) -> Unit)
