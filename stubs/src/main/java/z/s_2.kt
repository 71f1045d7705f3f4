// Compose's Saver under the name the app's decompiled files call it by.
package z

import androidx.compose.runtime.saveable.Saver

class s_2(@JvmField val real: Saver<Any?, out Any>)
