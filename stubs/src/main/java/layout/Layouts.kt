// Compose's layout pieces under the invented names some of the app's files use: the column scopes and the page column's full-width element.
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The column scope the app's column bodies receive (ColumnScope2 is one with it). */
open class ColumnScopeReceiver(@JvmField val real: ColumnScope) : r.v_2

/** A Column's scope as the app's page bodies receive it (fillRemaining: weight(1f, fill)). */
class ColumnScope2(real: ColumnScope) : ColumnScopeReceiver(real) {
    fun fillRemaining(fill: Boolean): Modifier = with(real) { Modifier.weight(1f, fill) }
}

/** The page column's full-width element. */
class LayoutModifierElement(kind: Int, flags: Int) : Modifier by Modifier.fillMaxWidth()
