// Compose's Size.width/height of a packed size under the invented name some of the app's files use.
package measure

import androidx.compose.ui.geometry.Size

object SizeKt {
    @JvmStatic fun widthOf(size: Long): Float = Size(size).width
    @JvmStatic fun heightOf(size: Long): Float = Size(size).height
}
