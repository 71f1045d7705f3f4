/*
 * Bridges the Java-side AppTheme into Kotlin Compose. LocalColors reads the provided palette and
 * wraps it as Compose Color values. textStyle repacks a TextUnit into the Long form that
 * AppTheme.textStyle takes. ThemedContent runs the given content inside MaterialTheme with a
 * scheme built elsewhere.
 */
package app.auth.ui

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

typealias AppIcon = IconPath

/** The palette AppTheme provides, with its colours as Compose colours. */
object LocalColors {
    val current: Colors
        /**
         * Builds a new Colors wrapper on every read. The cast fails if the provided value is not
         * an AppColors.
         */
        @Composable @ReadOnlyComposable get() = Colors(AppTheme.LocalColors.current as AppColors)
}

class Colors(palette: AppColors) {
    val background = Color(palette.background.toULong())
    val surface = Color(palette.surface.toULong())
    val textPrimary = Color(palette.textPrimary.toULong())
    val textSecondary = Color(palette.textSecondary.toULong())
    val accent = Color(palette.accent.toULong())
    val success = Color(palette.success.toULong())
    val error = Color(palette.error.toULong())
}

fun textStyle(size: TextUnit, weight: FontWeight): TextStyle {
    // The upper 32 bits hold the unit type (2 for Em, 1 for anything else) and the lower 32 hold
    // the float's raw bits, so 14.sp packs to 0x1_4160_0000.
    val packed = (if (size.type == TextUnitType.Em) 2L shl 32 else 1L shl 32) or (size.value.toRawBits().toLong() and 0xFFFFFFFFL)
    return AppTheme.textStyle(packed, weight).real
}

/** AppTheme's content inside MaterialTheme with the scheme it built. */
class ThemedContent(private val colorScheme: D.D_2, private val kind: Int, private val content: @Composable () -> Unit) : Function2<Any?, Any?, Any?> {
    private val body: @Composable () -> Unit = {
        MaterialTheme(colorScheme.real) { content() }
    }

    /**
     * Casts the composable lambda to its compiled (Composer, Int) shape so callers holding only a
     * composer and changed flags can invoke it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? = (body as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
}
