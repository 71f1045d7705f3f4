/*
 * Restart lambda for pathIcon. Compose invokes it with a new composer to rerun the invalidated
 * icon call, and it passes the captured arguments again.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.ui.AppComposables;
import kotlin.Unit;

/**
 * Calls pathIcon again with the captured path, size, color and stroke width.
 */
public final class SizedLambda implements Function2 {
    public final IconPath path;
    public final float size;
    public final long color;
    public final float strokeWidth;
    public final int flags;

    public SizedLambda(IconPath path, float size, long color, float strokeWidth, int flags) {
        this.path = path;
        this.size = size;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 0 in the captured flags forces pathIcon to run instead of skipping. The
        // incoming changed argument is only null-checked.
        AppComposables.pathIcon(this.path, this.size, this.color, this.strokeWidth, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
