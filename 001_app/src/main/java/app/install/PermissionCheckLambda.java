/*
 * A suspend function that takes a UiState and returns Boolean true when its running flag is false.
 * The body never suspends, so invoke hands back the Boolean directly and never a suspension
 * marker.
 */
package app.install;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PermissionCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public PermissionCheckLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object input, Continuation continuation) {
        PermissionCheckLambda permissionCheckLambda = new PermissionCheckLambda(2, continuation);
        permissionCheckLambda.input = input;
        return permissionCheckLambda;
    }

    @Override
    public final Object invoke(Object uiState, Object continuation) {
        // create() binds uiState as input on a fresh instance, and uiState must be a UiState or the cast
        // throws.
        return ((PermissionCheckLambda) create((UiState) uiState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        // Rethrows when the resume value carries a failure; otherwise that value is ignored and
        // the answer comes only from input.
        ResultKt.throwOnFailure(resumeValue);
        return Boolean.valueOf(!((UiState) this.input).running);
    }
}
