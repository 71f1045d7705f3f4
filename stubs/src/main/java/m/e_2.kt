// Compose's animation functions under the name the app's decompiled files call them by (j: rememberInfiniteTransition; l: tween; c: animateFloat).
@file:JvmName("e_2")

package m

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.runtime.State
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

@Composable
fun j(label: String): K_2 = K_2(rememberInfiniteTransition(label))

fun l(duration: Int, delay: Int, easing: Easing?, mask: Int): n0 =
    n0(tween<Float>(duration, if (mask and 2 != 0) 0 else delay, if (mask and 4 != 0 || easing == null) FastOutSlowInEasing else easing))

@Composable
fun c(transition: K_2, initial: Float, target: Float, spec: G_2, label: String = "FloatAnimation"): State<Float> =
    transition.real.animateFloat(initial, target, spec.real, label)
