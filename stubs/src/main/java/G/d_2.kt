// Compose runtime helpers under the name the app's decompiled files call them by (a: CompositionLocalProvider).
@file:JvmName("d_2")

package G

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.launch

@Composable
fun a(value: ProvidedValue<*>, content: O.a_2) {
    CompositionLocalProvider(value) { content.i(p_2.wrap(currentComposer), 0) }
}

/** Updater.set: sets a node property when inserting or when the value changed. */
fun O(setter: node.NodeSetter, composer: androidx.compose.runtime.Composer, value: Any?) {
    val real = when (value) {
        is runtime.LocalMap -> value.real
        is measure.MeasurePolicy2 -> value.real
        else -> value
    }
    if (composer.inserting || composer.rememberedValue() != real) {
        composer.updateRememberedValue(real)
        @Suppress("UNCHECKED_CAST")
        composer.apply(real, setter.real as Function2<Any?, Any?, Unit>)
    }
}

/** mutableStateOf(value, policy): W_2.i is the structural-equality policy. */
fun H(value: Any?, policy: W_2): c0_2 = c0_2(androidx.compose.runtime.mutableStateOf(value, androidx.compose.runtime.structuralEqualityPolicy()))

/** LaunchedEffect(key) running effect (a suspend lambda) in the composition's scope. */
fun e(effect: E1.e_2, composer: androidx.compose.runtime.Composer, key: Any?) {
    val body: @Composable () -> Unit = { androidx.compose.runtime.LaunchedEffect(key) { launch(block = effect as suspend kotlinx.coroutines.CoroutineScope.() -> Unit) } }
    @Suppress("UNCHECKED_CAST")
    (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
}
