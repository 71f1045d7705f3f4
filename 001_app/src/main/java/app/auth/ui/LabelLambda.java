/*
 * Restart lambda for statusIndicator. When Compose reruns the invalidated scope it invokes this
 * with a fresh composer, and the captured arguments are passed again unchanged.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.ui.AppComposables;
import kotlin.Unit;

/**
 * Calls statusIndicator again with the captured text, style, line limit and wrap setting.
 */
public final class LabelLambda implements Function2 {
    public final String text;
    public final ThemeColor style;
    public final int maxLines;
    public final boolean softWrap;
    public final int flags;
    public final int overflow;

    public LabelLambda(String text, ThemeColor style, int maxLines, boolean softWrap, int flags, int overflow) {
        this.text = text;
        this.style = style;
        this.maxLines = maxLines;
        this.softWrap = softWrap;
        this.flags = flags;
        this.overflow = overflow;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only flags receives bit 0, the force flag, through updateChangedFlags. overflow travels
        // as the trailing argument unchanged, and the incoming changed value is only null-checked
        // by the getClass call.
        AppComposables.statusIndicator(this.text, this.style, this.maxLines, this.softWrap, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.overflow);
        return Unit.INSTANCE;
    }
}
