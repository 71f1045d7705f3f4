// Material3's Switch under the name the app's decompiled files call it by (a: checked, on change, modifier, thumb content, enabled, colours, interaction source).
@file:JvmName("a_2")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

@Suppress("UNCHECKED_CAST")
fun a(
    checked: Boolean, onCheckedChange: ((Any?) -> Any?)?, modifier: Modifier?, thumbContent: Any?, enabled: Boolean, colors: D.C0_2,
    interactionSource: Any?, composer: Composer, changed: Int,
) {
    val body: @Composable () -> Unit = {
        Switch(checked, onCheckedChange?.let { f -> { value: Boolean -> f.invoke(value); Unit } }, modifier ?: Modifier, enabled = enabled, colors = colors.real)
    }
    (body as (Composer, Int) -> Unit)(composer, 0)
}
