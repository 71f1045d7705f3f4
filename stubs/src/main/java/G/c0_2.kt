// Compose's MutableState under the name the app's decompiled files call it by.
package G

import androidx.compose.runtime.MutableState

open class c0_2(real: MutableState<Any?>) : runtime.ToolItem(real), U0_2
