// Compose's DrawContext under the invented name some of the app's files use (saveState/restoreState: its size as a packed long; transform: platform.NetworkContext).
package render

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawContext

class DrawTransform(private val real: DrawContext) {
    @JvmField val transform = platform.NetworkContext(real.transform)

    fun saveState(): Long = real.size.packedValue

    fun restoreState(size: Long) {
        real.size = Size(size)
    }

    fun getCanvas(): Canvas = real.canvas
}
