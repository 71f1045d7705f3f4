// Compose's composable-lambda helpers under the name the app's decompiled files call them by (b: rememberComposableLambda).
@file:JvmName("f_2")

package O

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

fun b(key: Int, block: Any, composer: Composer): a_2 =
    Lambda(composableLambda(composer, key, true, if (block is functions.Action3) Body3(block) else Body(block as functions.ComposableFunction2)))

/** A Kotlin composable lambda (as compiled: composer, changed) as the app's files hold it. */
fun a(block: Any): a_2 = Lambda(block)

/** The runtime calls app lambdas through this, so they get the composer type they cast to. */
private class Body(val block: functions.ComposableFunction2) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, changed: Int): Any? = block.invoke(composer, changed)
    override fun equals(other: Any?) = other is Body && other.block == block
    override fun hashCode() = block.hashCode()
}

private class Body3(val block: functions.Action3) : (Any?, Composer, Int) -> Any? {
    override fun invoke(scope: Any?, composer: Composer, changed: Int): Any? = block.invoke(scope, composer, changed)
    override fun equals(other: Any?) = other is Body3 && other.block == block
    override fun hashCode() = block.hashCode()
}

/** Calls a lambda that takes a receiver (scope, composer, changed). */
@Suppress("UNCHECKED_CAST")
fun c(lambda: a_2, scope: Any?, composer: Composer, changed: Int): Any? = when (val real = (lambda as Lambda).real) {
    is ComposableLambda -> real.invoke(scope, composer, changed)
    else -> (real as (Any?, Composer, Int) -> Any?)(scope, composer, changed)
}

private class Lambda(val real: Any) : composable.ComposableLambda {
    @Suppress("UNCHECKED_CAST")
    override fun i(composer: Any?, changed: Any?): Any? = (real as (Composer, Int) -> Any?)(composer as Composer, changed as Int)
}
