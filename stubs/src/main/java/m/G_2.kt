// Compose's InfiniteRepeatableSpec under the name the app's decompiled files call it by: the animation restarts, starting offset (ms, negative: delayed) later.
package m

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.TweenSpec

class G_2(animation: TweenSpec<Float>, mode: Int, offset: Int) {
    val real = InfiniteRepeatableSpec(animation, RepeatMode.Restart, StartOffset(-offset))
}
