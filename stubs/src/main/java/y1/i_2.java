// Adapter for kotlin.coroutines.jvm.internal.SuspendLambda (obfuscated name y1.i_2): b is create, m is invokeSuspend.
package y1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public abstract class i_2 extends SuspendLambda implements w1.d_2 {
    public i_2(int arity, w1.d_2 completion) {
        super(arity, completion);
    }

    public abstract w1.d_2 b(Object value, w1.d_2 completion);

    public abstract Object m(Object result);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return b(value instanceof CoroutineScope ? O1.A_2.of((CoroutineScope) value) : value, w1.d_2.of(completion));
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return m(result);
    }
}
