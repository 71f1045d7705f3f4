// Compose's DrawTransform under the invented name some of the app's files use (scale about a packed pivot).
package platform

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawTransform

class NetworkContext(private val real: DrawTransform) {
    fun scale(scaleX: Float, scaleY: Float, pivot: Long) = real.scale(scaleX, scaleY, Offset(pivot))
}
