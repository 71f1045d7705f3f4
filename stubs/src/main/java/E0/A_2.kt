// Compose's FontWeight under the name the app's decompiled files call it by (d: the weight; i, j, k, l: Normal, Medium, SemiBold, Bold).
package E0

import androidx.compose.ui.text.font.FontWeight

open class A_2(@JvmField val d: Int) {
    val real: FontWeight get() = FontWeight(d)

    companion object {
        @JvmField val i = A_2(400)
        @JvmField val j = A_2(500)
        @JvmField val k = A_2(600)
        @JvmField val l = A_2(700)
    }
}
