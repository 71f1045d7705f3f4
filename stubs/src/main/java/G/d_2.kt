// Compose runtime helpers under the name the app's decompiled files call them by (a: CompositionLocalProvider).
@file:JvmName("d_2")

package G

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.currentComposer

@Composable
fun a(value: ProvidedValue<*>, content: O.a_2) {
    CompositionLocalProvider(value) { content.i(p_2.wrap(currentComposer), 0) }
}
