// Kotlin's SuspendLambda under the invented name some of the app's files use (create and invokeSuspend as the app's files write them).
package suspending;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class SuspendLambda2 extends SuspendLambda implements coroutines.Continuation2 {
    public SuspendLambda2(int arity, coroutines.Continuation2 completion) {
        super(arity, completion);
    }

    public abstract coroutines.Continuation2 create(Object value, coroutines.Continuation2 completion);

    @Override
    public abstract Object invokeSuspend(Object result);
}
