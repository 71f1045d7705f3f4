// Compose's composable-lambda helpers under the name the app's decompiled files call them by (b: rememberComposableLambda).
@file:JvmName("f_2")

package O

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

fun b(key: Int, block: functions.ComposableFunction2, composer: Composer): a_2 =
    Lambda(composableLambda(composer, key, true, Body(block)))

/** A Kotlin composable lambda (as compiled: composer, changed) as the app's files hold it. */
fun a(block: Any): a_2 = Lambda(block as (Composer, Int) -> Any?)

/** The runtime calls app lambdas through this, so they get the composer type they cast to. */
private class Body(val block: functions.ComposableFunction2) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, changed: Int): Any? = block.invoke(G.p_2.wrap(composer), changed)
    override fun equals(other: Any?) = other is Body && other.block == block
    override fun hashCode() = block.hashCode()
}

private class Lambda(val real: (Composer, Int) -> Any?) : composable.ComposableLambda {
    override fun i(composer: Any?, changed: Any?): Any? = real.invoke(composer as Composer, changed as Int)
}
