// Compose's empty Modifier under the invented name some of the app's files use (INSTANCE); S.n_2 is the same type under its obfuscated name.
package ui

import androidx.compose.ui.Modifier

open class ModifierCompanion protected constructor() : S.q_2, Modifier by Modifier {
    override fun then(other: Modifier): Modifier = other

    companion object {
        // Its own empty instance: S.n_2.a would still be null here when S.n_2 is loaded first.
        @JvmField val INSTANCE: ModifierCompanion = object : ModifierCompanion() {}
    }
}
