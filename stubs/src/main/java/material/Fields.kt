// Material3's OutlinedTextField and Text under the invented names some of the app's files use (OutlinedFieldKt.outlinedField; TextKt.text).
package material

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object OutlinedFieldKt {
    /** The text field; enabled, line counts and the rest left at zero are the real defaults. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun outlinedField(
        value: String, onValueChange: (Any?) -> Any?, modifier: androidx.compose.ui.Modifier, enabled: Boolean, readOnly: Boolean,
        textStyle: Any?, label: Any?, placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?, prefix: Any?, suffix: Any?, supportingText: Any?,
        isError: Boolean, visualTransformation: Any?, keyboardOptions: keyboard.KeyboardSettings, keyboardActions: Any?, singleLine: Boolean,
        maxLines: Int, minLines: Int, interactionSource: Any?, shape: shape.CornerShape, colors: TextFieldColors,
        composer: Composer, changed: Int, changed1: Int, changed2: Int,
    ) {
        // Only value, onValueChange, modifier, readOnly, isError, placeholder, keyboard options,
        // singleLine, line counts, shape and colors reach Material3's OutlinedTextField. Label,
        // icons, prefix, suffix, supporting text, textStyle, visual transformation, keyboard
        // actions and interaction source are dropped, and enabled stays at Material3's default of
        // true.
        val body: @Composable () -> Unit = {
            OutlinedTextField(
                value, { onValueChange.invoke(it) }, modifier, readOnly = readOnly, isError = isError,
                placeholder = (placeholder as? (Composer, Int) -> Any?)?.let { p -> { p(androidx.compose.runtime.currentComposer, 0) } },
                keyboardOptions = keyboardOptions.real, singleLine = singleLine,
                maxLines = if (maxLines > 0) maxLines else if (singleLine) 1 else Int.MAX_VALUE, minLines = if (minLines > 0) minLines else 1,
                shape = shape.real, colors = colors.real,
            )
        }
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}

object TextKt {
    @JvmStatic @Composable
    fun text(
        text: String, modifier: androidx.compose.ui.Modifier? = null, color: Long = 0L, fontSize: Long = 0L, fontStyle: Any? = null,
        fontWeight: FontWeight? = null, fontFamily: Any? = null, letterSpacing: Long = 0L, textDecoration: androidx.compose.ui.text.style.TextDecoration? = null,
        textAlign: Any? = null, lineHeight: Long = 0L, overflow: Int = 1, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, minLines: Int = 1,
        onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)? = null, style: app.codec.H_2? = null,
    ) = D.b(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)

    @JvmStatic @JvmName("Text") @Composable
    fun textCapital(
        text: String, modifier: androidx.compose.ui.Modifier? = null, color: Long = 0L, fontSize: Long = 0L, fontStyle: Any? = null,
        fontWeight: FontWeight? = null, fontFamily: Any? = null, letterSpacing: Long = 0L, textDecoration: androidx.compose.ui.text.style.TextDecoration? = null,
        textAlign: Any? = null, lineHeight: Long = 0L, overflow: Int = 1, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, minLines: Int = 1,
        onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)? = null, style: app.codec.H_2? = null,
    ) = D.b(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)
}
