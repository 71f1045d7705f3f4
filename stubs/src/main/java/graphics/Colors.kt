// Compose's Color constants and copy under the invented name some of the app's files use (packed longs).
package graphics

import androidx.compose.ui.graphics.Color

object Colors {
    @JvmField val transparent: Long = Color.Transparent.value.toLong()
    @JvmField val unspecified: Long = Color.Unspecified.value.toLong()
    @JvmStatic fun withAlpha(color: Long, alpha: Float): Long = Z.u_2.b(color, alpha)
}
