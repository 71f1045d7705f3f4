package app.auth.ui;

import app.ui.AppComposables;
import functions.ComposableFunction2;
import runtime.Composer2;
import runtime.ComposerHelper;
import kotlin.Unit;

/**
 * Calls verticalSpacer again with the captured spacing. Only flags gets bit 0 forced on; modifierFlags is
 * passed unchanged.
 */
public final class SpacerLambda implements ComposableFunction2 {
    public final float spacing;
    public final int flags;
    public final int modifierFlags;

    public SpacerLambda(float spacing, int flags, int modifierFlags) {
        this.spacing = spacing;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override // ComposableFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer2 composer = (Composer2) composerArg;
        ((Integer) changedArg).getClass();
        AppComposables.verticalSpacer(this.spacing, composer, ComposerHelper.updateChangedFlags(this.flags | 1), this.modifierFlags);
        return Unit.INSTANCE;
    }
}
