// Material3's TextButton under the name the app's decompiled files call it by (c).
@file:JvmName("s0")

package D

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

@Composable
fun c(
    onClick: () -> Any?, modifier: Modifier? = null, enabled: Boolean = true, shape: Any? = null, colors: Any? = null, elevation: Any? = null,
    border: Any? = null, contentPadding: Any? = null, interactionSource: Any? = null, content: Function3<Any?, Composer, Int, Any?>,
) {
    // Ignores shape, colors, elevation, border, contentPadding and interactionSource, which
    // TextButton would apply.
    TextButton({ onClick.invoke() }, modifier ?: Modifier, enabled) { content(this, currentComposer, 0) }
}
