/*
 * A suspend lambda with no suspension point: when run, it copies ui.foundHost into the given
 * MutableState and completes. create makes a fresh instance carrying the same ui and state. invoke
 * runs that instance's body at once with Unit.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import app.install.UiState;

/** Puts the found host into the address field whenever it changes. */
public final class TransferStateSyncCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final UiState ui;
    public final MutableState state;

    public TransferStateSyncCoroutine(UiState ui, MutableState state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.ui = ui;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TransferStateSyncCoroutine(this.ui, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TransferStateSyncCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        // Rethrows if resumed with a failure, so nothing is written in that case.
        kotlin.ResultKt.throwOnFailure(resumeValue);
        // Writing the state makes composables that read it recompose with the new host.
        this.state.setValue(this.ui.foundHost);
        return kotlin.Unit.INSTANCE;
    }
}
