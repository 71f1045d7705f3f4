// Compose's ScrollState under the name the app's decompiled files call it by (i: its Saver).
package n

import androidx.compose.foundation.ScrollState

class w0_2(@JvmField val real: ScrollState) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val i = z.s_2(androidx.compose.runtime.saveable.Saver<Any?, Int>(
            save = { (it as w0_2).real.value },
            restore = { w0_2(ScrollState(it)) },
        ) as androidx.compose.runtime.saveable.Saver<Any?, out Any>)
    }
}
