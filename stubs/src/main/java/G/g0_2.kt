// Compose's MutableIntState under the name the app's decompiled files call it by (h: get; i: set).
package G

import androidx.compose.runtime.MutableIntState

class g0_2(@JvmField val real: MutableIntState) {
    fun h(): Int = real.intValue

    fun i(value: Int) {
        real.intValue = value
    }
}
