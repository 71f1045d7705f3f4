// Compose's Modifier helpers under the invented name some of the app's files use (materialize, combine: then).
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object ModifierFactory {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier2 = S.d(composer, modifier)
    @JvmStatic fun combine(modifier: Modifier, other: Modifier): Modifier2 = S.b(modifier, other)
}
