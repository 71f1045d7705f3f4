// Compose's Color companion under the name the app's decompiled files call it by (c: White).
package Z

import androidx.compose.ui.graphics.Color

object u_2 {
    @JvmField val c: Long = Color.White.value.toLong()
}
