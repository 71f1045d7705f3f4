// Material3's ColorScheme under the invented names some of the app's files use (Palette, with its cached outlined-field colours; PaletteKt: local, tokenColor); D.D_2 is the same type under its obfuscated name.
package material

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer

open class Palette(@JvmField val real: ColorScheme) {
    @JvmField var outlinedFieldColors: TextFieldColors? = null
}

object PaletteKt {
    @JvmField val local: G.V0_2 = object : G.V0_2(null) {
        override fun read(composer: Composer): Any? = D.a.read(composer)
    }

    /** A colour of the scheme by the colour-role token the app's files name (2 error, 10 onPrimary, 11 onPrimaryContainer, 18 onSurface, 19 onSurfaceVariant, 24 outline, 26 primary, 35 surface, 39 surfaceContainerHighest). */
    @JvmStatic fun tokenColor(palette: Palette, token: Int): Long = when (token) {
        2 -> palette.real.error
        10 -> palette.real.onPrimary
        11 -> palette.real.onPrimaryContainer
        18 -> palette.real.onSurface
        19 -> palette.real.onSurfaceVariant
        24 -> palette.real.outline
        26 -> palette.real.primary
        35 -> palette.real.surface
        39 -> palette.real.surfaceContainerHighest
        else -> throw IllegalArgumentException("colour token $token")
    }.value.toLong()
}

/** Material3's OutlinedTextFieldDefaults (a Kotlin object: FieldDefaults.INSTANCE). */
object FieldDefaults
