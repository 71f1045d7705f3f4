// Compose's layout pieces under the invented names some of the app's files use: spacing (MeasureBlock), measure policies of Box, Column and Row, scopes and weights.
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Arrangement.spacedBy(space dp). */
class MeasureBlock(space: Float) {
    val real = Arrangement.spacedBy(space.dp)
}

class ArrangementSpec(@JvmField val real: Arrangement.HorizontalOrVertical)

object Arrangements {
    @JvmField val standard = ArrangementSpec(Arrangement.Top as? Arrangement.HorizontalOrVertical ?: Arrangement.Center)
}

class ColumnMeasurePolicy(real: androidx.compose.ui.layout.MeasurePolicy) : measure.MeasurePolicy2(real)

class RowMeasurePolicy(real: androidx.compose.ui.layout.MeasurePolicy) : measure.MeasurePolicy2(real)

object BoxKt {
    @JvmStatic fun boxMeasurePolicy(alignment: S.i_2, propagateMinConstraints: Boolean): measure.MeasurePolicy2 = r.o_2.e(alignment, propagateMinConstraints)
}

/** The column scope the app's column bodies receive (ColumnScope2 is one with it). */
open class ColumnScopeReceiver(@JvmField val real: ColumnScope) : r.v_2

/** A Column's scope as the app's page bodies receive it (fillRemaining: weight(1f, fill)). */
class ColumnScope2(real: ColumnScope) : ColumnScopeReceiver(real) {
    fun fillRemaining(fill: Boolean): Modifier = with(real) { Modifier.weight(1f, fill) }
}

/** The page column's full-width element. */
class LayoutModifierElement(kind: Int, flags: Int) : Modifier by Modifier.fillMaxWidth()

object SpacerKt {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = r.c_2.a(composer, modifier)
}
