// Compose runtime helpers under the name the app's decompiled files call them by (O: Updater.set).
@file:JvmName("d_2")

package G

/** Updater.set: sets a node property when inserting or when the value changed. */
fun O(setter: Function2<*, *, *>, composer: androidx.compose.runtime.Composer, value: Any?) {
    if (composer.inserting || composer.rememberedValue() != value) {
        composer.updateRememberedValue(value)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, setter as Function2<Any?, Any?, Unit>)
    }
}
