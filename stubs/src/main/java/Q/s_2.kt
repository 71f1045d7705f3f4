// Compose's SnapshotStateList under the name the app's decompiled files call it by: a list whose reads and writes recompose.
package Q

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

class s_2(@JvmField val real: SnapshotStateList<Any?>) : MutableList<Any?> by real {
    constructor(vararg items: Any?) : this(mutableStateListOf(*items))
}
