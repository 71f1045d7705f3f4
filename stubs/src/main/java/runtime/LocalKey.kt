// Compose's CompositionLocal under the invented name some of the app's files use; G.V0_2 is the same type under its obfuscated name.
package runtime

open class LocalKey(real: androidx.compose.runtime.ProvidableCompositionLocal<Any?>?) : G.V0_2(real)
