// Compose's Color companion under the name the app's decompiled files call it by (c: White; f: Transparent; b: copy with alpha).
package Z

import androidx.compose.ui.graphics.Color

object u_2 {
    @JvmField val c: Long = Color.White.value.toLong()
    @JvmField val f: Long = Color.Transparent.value.toLong()

    @JvmStatic fun b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
