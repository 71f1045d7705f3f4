// Compose's Alignment under the invented names some of the app's files use (AlignmentCompanion: center, start, centerHorizontally, centerVertically).
package ui

import androidx.compose.ui.Alignment

class HorizontalAlignment(@JvmField val real: Alignment.Horizontal)

class VerticalAlignment(@JvmField val real: Alignment.Vertical)

object AlignmentCompanion {
    @JvmField val center = S.i_2(Alignment.Center)
    @JvmField val start = HorizontalAlignment(Alignment.Start)
    @JvmField val centerHorizontally = HorizontalAlignment(Alignment.CenterHorizontally)
    @JvmField val centerVertically = VerticalAlignment(Alignment.CenterVertically)
}
