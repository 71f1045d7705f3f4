package app.auth.ui;

import app.remote.util.RemoteUtilsKt;
import functions.ComposableFunction2;
import runtime.Composer2;
import runtime.ComposerHelper;
import composable.ComposableLambda;
import kotlin.Unit;

/**
 * Three callers share one class, and kind picks the target: 0 is the radar screen, 1 is caption
 * text, and any other value is the app theme wrapping a composable lambda.
 */
public final class DispatchLambda implements ComposableFunction2 {
    public final int kind;
    public final Object argument;
    public final int changed;

    public DispatchLambda(int changed, int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.changed = changed;
    }

    @Override // ComposableFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer2 composer = (Composer2) composerArg;
        Integer changedValue = (Integer) changedArg;
        switch (kind) {
            case 0:
                // The value is read only so the Integer cast is enforced; it is then discarded.
                changedValue.intValue();
                // The stored changed flags are OR-ed with 1 before updateChangedFlags, so bit 0 is
                // always set for the callee.
                RemoteUtilsKt.radarScreen((String) this.argument, composer, ComposerHelper.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                changedValue.intValue();
                RemoteUtilsKt.radarScreen((String) this.argument, composer, ComposerHelper.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                changedValue.getClass();
                AppTheme.AppTheme((ComposableLambda) this.argument, composer, ComposerHelper.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
