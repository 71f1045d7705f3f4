// Compose's TextStyle under the name the app's decompiled files call it by (colour, size, weight, family, letter spacing, text align, line height; the mask marks defaults).
package app.codec

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import D.c
import H1.a_2.textUnit

class H_2(@JvmField val real: TextStyle) {
    constructor(color: Long, fontSize: Long, weight: FontWeight?, family: E0.s_2?, letterSpacing: Long, textAlign: Int, lineHeight: Long, mask: Int) : this(
        TextStyle(
            color = if (mask and 1 != 0) androidx.compose.ui.graphics.Color.Unspecified else c(color),
            fontSize = if (mask and 2 != 0) TextUnit.Unspecified else textUnit(fontSize),
            fontWeight = weight,
            fontFamily = family?.real,
            letterSpacing = if (mask and 128 != 0) TextUnit.Unspecified else textUnit(letterSpacing),
            textAlign = if (textAlign == 0) TextAlign.Unspecified else TextAlign.values()[textAlign - 1],
            lineHeight = if (mask and 0x20000 != 0) TextUnit.Unspecified else textUnit(lineHeight),
        ),
    )
}
