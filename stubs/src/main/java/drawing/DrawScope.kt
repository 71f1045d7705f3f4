// Compose's DrawScope under the invented name some of the app's files use (colours, offsets and sizes as the packed longs Java holds).
package drawing

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope as Real

class DrawScope(@JvmField val real: Real) {
    fun toPx(dp: Float): Float = with(real) { androidx.compose.ui.unit.Dp(dp).toPx() }

    fun size(): Long = real.size.packedValue

    fun drawContext(): render.DrawTransform = render.DrawTransform(real.drawContext)

    /**
     * The blendMode argument is ignored, so Compose's default SrcOver always applies.
     */
    fun drawPath(path: graphics.Path, color: Long, alpha: Float, style: Stroke, colorFilter: ColorFilter?, blendMode: Int) =
        real.drawPath(path.real, Color(color.toULong()), alpha, style.real, colorFilter)

    /**
     * The style and blendMode arguments are ignored: the rect is always filled and drawn with
     * SrcOver.
     */
    fun drawRoundRect(color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: Fill, alpha: Float, colorFilter: ColorFilter?, blendMode: Int) =
        real.drawRoundRect(Color(color.toULong()), Offset(topLeft), Size(size), CornerRadius(cornerRadius), alpha = alpha, colorFilter = colorFilter, blendMode = BlendMode.SrcOver)
}
