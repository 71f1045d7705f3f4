// Compose runtime helpers under the name the app's decompiled files call them by (O: Updater.set; e: LaunchedEffect).
@file:JvmName("d_2")

package G

import androidx.compose.runtime.Composable
import kotlinx.coroutines.launch


/** Updater.set: sets a node property when inserting or when the value changed. */
fun O(setter: Function2<*, *, *>, composer: androidx.compose.runtime.Composer, value: Any?) {
    if (composer.inserting || composer.rememberedValue() != value) {
        composer.updateRememberedValue(value)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, setter as Function2<Any?, Any?, Unit>)
    }
}

/** LaunchedEffect(key) running effect (a suspend lambda) in the composition's scope. */
fun e(effect: (Any?, Any?) -> Any?, composer: androidx.compose.runtime.Composer, key: Any?) {
    val body: @Composable () -> Unit = { androidx.compose.runtime.LaunchedEffect(key) { launch(block = effect as suspend kotlinx.coroutines.CoroutineScope.() -> Unit) } }
    @Suppress("UNCHECKED_CAST")
    (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
}
