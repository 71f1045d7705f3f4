/*
 * Coroutine body that sets window flag bit 128 on the captured activity while the captured UiState
 * is running, and clears that bit otherwise. create rebinds the same state and activity to a new
 * continuation, and invoke runs it immediately.
 */
package app.install;

import com.prinovik.remoteinstall.MainActivity;

public final class KeepScreenOn extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final UiState state;
    public final MainActivity activity;

    public KeepScreenOn(UiState uiState, MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.state = uiState;
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new KeepScreenOn(this.state, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((KeepScreenOn) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        kotlin.ResultKt.throwOnFailure(resumeValue);
        // running is read from the UiState captured at construction, so each run reflects that
        // snapshot rather than any later state.
        boolean running = this.state.running;
        MainActivity mainActivity = this.activity;
        if (running) {
            mainActivity.getWindow().addFlags(128);
        } else {
            mainActivity.getWindow().clearFlags(128);
        }
        return kotlin.Unit.INSTANCE;
    }
}
