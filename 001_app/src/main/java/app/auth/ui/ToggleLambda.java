package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.ui.AppComposables;
import kotlin.Unit;

/**
 * Calls IconTile again with the captured path and state. The incoming changed value is cast but
 * not used.
 */
public final class ToggleLambda implements Function2 {
    public final IconPath path;
    public final boolean isActive;
    public final int flags;

    public ToggleLambda(IconPath path, boolean isActive, int flags) {
        this.path = path;
        this.isActive = isActive;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is forced on in the captured flags before they are handed to the callee.
        app.widgets.WidgetsKt.IconTile(this.path, this.isActive, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
