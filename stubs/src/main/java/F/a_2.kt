// Material3's dark colour tokens under the name the app's decompiled files call them by.
package F

import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

object a_2 {
    /**
     * Every token comes from darkColorScheme()'s defaults and is kept as packed Long bits, not a
     * Color. Primary, onPrimary, background, surface and onSurface have no field.
     */
    private val dark = darkColorScheme()
    private fun v(color: Color): Long = color.value.toLong()

    @JvmField val a = v(dark.error)
    @JvmField val b = v(dark.errorContainer)
    @JvmField val c = v(dark.inverseOnSurface)
    @JvmField val d = v(dark.inversePrimary)
    @JvmField val e = v(dark.inverseSurface)
    @JvmField val f = v(dark.onBackground)
    @JvmField val g = v(dark.onError)
    @JvmField val h = v(dark.onErrorContainer)
    @JvmField val i = v(dark.onPrimaryContainer)
    @JvmField val j = v(dark.onSecondary)
    @JvmField val k = v(dark.onSecondaryContainer)
    @JvmField val l = v(dark.onSurfaceVariant)
    @JvmField val m = v(dark.onTertiary)
    @JvmField val n = v(dark.onTertiaryContainer)
    @JvmField val o = v(dark.outline)
    @JvmField val p = v(dark.outlineVariant)
    @JvmField val q = v(dark.primaryContainer)
    @JvmField val r = v(dark.scrim)
    @JvmField val s = v(dark.secondary)
    @JvmField val t = v(dark.secondaryContainer)
    @JvmField val u = v(dark.surfaceBright)
    @JvmField val v = v(dark.surfaceContainerHigh)
    @JvmField val w = v(dark.surfaceContainerHighest)
    @JvmField val x = v(dark.surfaceContainerLow)
    @JvmField val y = v(dark.surfaceContainerLowest)
    @JvmField val z = v(dark.surfaceDim)
    @JvmField val A = v(dark.surfaceContainer)
    @JvmField val B = v(dark.surfaceVariant)
    @JvmField val C = v(dark.tertiary)
    @JvmField val D = v(dark.tertiaryContainer)
}
