/*
 * A draw callback that takes a DrawScope and draws one stroked circle in the accent colour for
 * each State in rings. The circle's size and opacity follow that state's Float value.
 */
package app.auth.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** The radar's rings: each grows with its animated fraction and fades as it grows. */
class ProgressRingDrawer(private val rings: List<*>, private val accent: Long) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val scope = p as DrawScope
        val color = Color(accent.toULong())
        for (ring in rings) {
            val fraction = (ring as State<*>).value as Float
            // On a 200px-wide scope at fraction 0.5, radius is 200/2·0.5 = 50px and alpha is
            // (1−0.5)·0.6 = 0.3. At fraction 1 the ring is fully transparent.
            scope.drawCircle(color.copy(alpha = (1f - fraction) * 0.6f), radius = scope.size.minDimension / 2 * fraction, style = Stroke(2f * scope.density))
        }
        return Unit
    }
}
