// Compose's Modifier under the name the app's decompiled files call it by; of turns any Modifier into one.
package S

import androidx.compose.ui.Modifier

interface q_2 : ui.Modifier2 {
    companion object {
        @JvmStatic fun of(modifier: Modifier): q_2 = modifier as? q_2 ?: Wrapped(modifier)
    }
}

private class Wrapped(val real: Modifier) : q_2, Modifier by real {
    override fun then(other: Modifier): Modifier = real.then(other)
    override fun equals(other: Any?) = other is Wrapped && other.real == real
    override fun hashCode() = real.hashCode()
}
