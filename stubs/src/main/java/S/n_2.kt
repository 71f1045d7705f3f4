// Compose's empty Modifier (the companion) under the name the app's decompiled files call it by (a).
package S

import androidx.compose.ui.Modifier

class n_2 private constructor() : q_2, Modifier by Modifier {
    override fun then(other: Modifier): Modifier = other

    companion object {
        @JvmField val a = n_2()
    }
}
