// Compose's Stroke draw style under the invented name some of the app's files use (cap 0 butt, 1 round, 2 square; join 0 miter, 1 round, 2 bevel; mask 2 and 16: miter and path effect left at their defaults).
package drawing

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke as Real

class Stroke(width: Float, cap: Int, join: Int, mask: Int) {
    val real = Real(
        width,
        cap = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[cap],
        join = listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[join],
    )
}
