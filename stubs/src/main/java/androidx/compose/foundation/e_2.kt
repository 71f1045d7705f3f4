// Compose's scroll modifier element under the name the app's decompiled files call it by (state, reverse, fling behaviour, vertical).
package androidx.compose.foundation

import androidx.compose.ui.Modifier

class e_2(state: n.w0_2, reverse: Boolean, flingBehavior: Any?, vertical: Boolean) :
    Modifier by (if (vertical) Modifier.verticalScroll(state.real, reverseScrolling = reverse) else Modifier.horizontalScroll(state.real, reverseScrolling = reverse))
