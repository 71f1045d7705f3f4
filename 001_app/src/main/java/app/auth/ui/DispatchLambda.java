/*
 * Restart lambda that calls one of two composables again with one captured argument, chosen by
 * kind. Kinds 0 and 1 both render radarScreen with a String, and any other kind wraps a captured
 * content lambda in AppTheme. The constructor takes changed first and kind second.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.remote.util.RemoteUtilsKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DispatchLambda implements Function2 {
    public final int kind;
    public final Object argument;
    public final int changed;

    public DispatchLambda(int changed, int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer changedValue = (Integer) changedArg;
        // argument is cast inside each branch, so a kind paired with an argument of the wrong type
        // throws ClassCastException.
        switch (kind) {
            case 0:
                changedValue.intValue();
                // In each branch the captured changed value gets bit 0 set so the rerun is forced.
                // The incoming changed argument is read only to unbox it.
                RemoteUtilsKt.radarScreen((String) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                changedValue.intValue();
                RemoteUtilsKt.radarScreen((String) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                changedValue.getClass();
                AppTheme.AppTheme((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
