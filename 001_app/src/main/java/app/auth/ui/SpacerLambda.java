/*
 * Restart lambda for verticalSpacer. Compose invokes it with a fresh composer when the spacer's
 * scope is invalidated, and it passes the captured spacing and flag values again.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.ui.AppComposables;
import kotlin.Unit;

/**
 * Calls verticalSpacer again with the captured spacing. Only flags gets bit 0 forced on; modifierFlags is
 * passed unchanged.
 */
public final class SpacerLambda implements Function2 {
    public final float spacing;
    public final int flags;
    public final int modifierFlags;

    public SpacerLambda(float spacing, int flags, int modifierFlags) {
        this.spacing = spacing;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // getClass only null-checks the incoming changed argument. The call relies solely on the
        // captured flags.
        AppComposables.verticalSpacer(this.spacing, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.modifierFlags);
        return Unit.INSTANCE;
    }
}
