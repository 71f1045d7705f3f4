// Adapter for Compose helpers (obfuscated name H1.a_2): b0 is Modifier.shadow; textUnit unpacks a TextUnit.
package H1

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.draw.shadow

object a_2 {

    /** Modifier.shadow(elevation, shape, clip, ambientColor, spotColor); mask bits 2 and 3: clip and ambient colour default. */
    @JvmStatic fun b0(modifier: androidx.compose.ui.Modifier, elevation: Float, shape: androidx.compose.ui.graphics.Shape, ambientColor: Long, spotColor: Long, mask: Int): androidx.compose.ui.Modifier {
        val ambient = if (mask and 8 != 0) androidx.compose.ui.graphics.DefaultShadowColor else androidx.compose.ui.graphics.Color(ambientColor.toULong())
        val spot = if (mask and 16 != 0) androidx.compose.ui.graphics.DefaultShadowColor else androidx.compose.ui.graphics.Color(spotColor.toULong())
        return modifier.shadow(androidx.compose.ui.unit.Dp(elevation), shape, elevation > 0f, ambient, spot)
    }


    /** A TextUnit from its packed form, as the decompiled files pass it. */
    @JvmStatic fun textUnit(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed ushr 32) {
            1L -> TextUnit(value, TextUnitType.Sp)
            2L -> TextUnit(value, TextUnitType.Em)
            else -> TextUnit.Unspecified
        }
    }
}
