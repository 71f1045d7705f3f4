// Compose's TextSelectionColors under the invented names some of the app's files use (SelectionColorsLocal.local: its composition local).
package foundation

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class SelectionColors(@JvmField val real: TextSelectionColors)

object SelectionColorsLocal {
    private val current: @Composable () -> TextSelectionColors = { LocalTextSelectionColors.current }

    @JvmField val local: G.V0_2 = object : G.V0_2(null) {
        @Suppress("UNCHECKED_CAST")
        override fun read(composer: Composer): Any? = SelectionColors((current as (Composer, Int) -> TextSelectionColors)(composer, 0))
    }
}
