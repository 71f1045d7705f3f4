// Compose's MutableState under the invented name some of the app's files use; G.c0_2 is the same type under its obfuscated name.
package runtime

import androidx.compose.runtime.MutableState

open class ToolItem(@JvmField val real: MutableState<Any?>) : MutableState<Any?> by real
