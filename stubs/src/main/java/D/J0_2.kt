// Material3's Text under the name the app's decompiled files call it by (b), colours and text units as the packed longs Java holds.
@file:JvmName("J0_2")

package D

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import H1.a_2.textUnit

/**
 * Unlike Material3's Text, a colour of 0L gives Color.Unspecified here. Since fully transparent
 * black packs to 0, that colour can't be asked for.
 */
@Composable
fun b(
    text: String,
    modifier: Modifier? = null,
    color: Long = 0L,
    fontSize: Long = 0L,
    fontStyle: Any? = null,
    fontWeight: FontWeight? = null,
    fontFamily: Any? = null,
    letterSpacing: Long = 0L,
    textDecoration: TextDecoration? = null,
    textAlign: Any? = null,
    lineHeight: Long = 0L,
    overflow: Int = 1,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: app.codec.H_2? = null,
) {
    Text(
        text, modifier ?: Modifier, color = if (color == 0L) Color.Unspecified else c(color), fontSize = unit(fontSize),
        fontStyle = fontStyle as FontStyle?, fontWeight = fontWeight, fontFamily = family(fontFamily), letterSpacing = unit(letterSpacing),
        textDecoration = textDecoration, textAlign = align(textAlign) ?: TextAlign.Unspecified, lineHeight = unit(lineHeight),
        overflow = overflow(overflow), softWrap = softWrap, maxLines = maxLines, minLines = minLines,
        onTextLayout = onTextLayout ?: {}, style = style?.real ?: androidx.compose.material3.LocalTextStyle.current,
    )
}

internal fun unit(packed: Long): TextUnit = if (packed == 0L) TextUnit.Unspecified else textUnit(packed)

internal fun overflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** A TextAlign as the app's files hold it: the real one, or its int value in an object with field d. */
internal fun align(value: Any?): TextAlign? = when (value) {
    null -> null
    is TextAlign -> value
    else -> TextAlign.values().firstOrNull { it.toString() == value.toString() } ?: alignOf(value)
}

private fun alignOf(value: Any): TextAlign? {
    val code = runCatching { value.javaClass.getField("d").getInt(value) }.getOrNull() ?: return null
    // TextAlign.values() lists Left, Right, Center, Justify, Start and End, whose codes are 1 to 6
    // in that order, so a d of 3 gives Center. Any other code gives null.
    return TextAlign.values().getOrNull(code - 1)
}

internal fun family(value: Any?): FontFamily? = when (value) {
    is FontFamily -> value
    is E0.s_2 -> value.real
    else -> null
}
