// Compose's InfiniteRepeatableSpec under the name the app's decompiled files call it by: the animation restarts, starting offset (ms, negative: delayed) later.
package m

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset

class G_2(animation: n0, mode: Int, offset: Int) {
    val real = InfiniteRepeatableSpec(animation.real, RepeatMode.Restart, StartOffset(-offset))
}
