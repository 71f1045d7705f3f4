// Material3's ColorScheme under the name the app's decompiled files call it by (colours as the packed longs Java holds; p: surface).
package D

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

class D_2(real: ColorScheme) : material.Palette(real) {
    /**
     * ColorScheme's surface is a Color, but p holds only that colour's packed bits as a Long.
     */
    @JvmField val p: Long = real.surface.value.toLong()

    constructor(
        primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
        secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
        tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
        background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long,
        surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long, errorContainer: Long,
        onErrorContainer: Long, outline: Long, outlineVariant: Long, scrim: Long, surfaceBright: Long, surfaceContainer: Long,
        surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long, surfaceContainerLowest: Long,
        surfaceDim: Long,
    ) : this(
        ColorScheme(
            c(primary), c(onPrimary), c(primaryContainer), c(onPrimaryContainer), c(inversePrimary),
            c(secondary), c(onSecondary), c(secondaryContainer), c(onSecondaryContainer),
            c(tertiary), c(onTertiary), c(tertiaryContainer), c(onTertiaryContainer),
            c(background), c(onBackground), c(surface), c(onSurface), c(surfaceVariant), c(onSurfaceVariant),
            c(surfaceTint), c(inverseSurface), c(inverseOnSurface), c(error), c(onError), c(errorContainer),
            c(onErrorContainer), c(outline), c(outlineVariant), c(scrim), c(surfaceBright), c(surfaceContainer),
            c(surfaceContainerHigh), c(surfaceContainerHighest), c(surfaceContainerLow), c(surfaceContainerLowest),
            c(surfaceDim),
        ),
    )
}

internal fun c(packed: Long): Color = Color(packed.toULong())
