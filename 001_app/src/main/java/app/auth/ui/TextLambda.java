/*
 * Restart lambda for clickableLabel. It passes the captured text, long value and click function
 * again when Compose reruns the invalidated scope.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.ui.AppComposables;
import kotlin.Unit;

public final class TextLambda implements Function2 {
    public final String text;
    public final long textSize;
    public final Function0 content;
    public final int flags;
    public final int extra;

    public TextLambda(String text, long textSize, Function0 content, int flags, int extra) {
        this.text = text;
        this.textSize = textSize;
        this.content = content;
        this.flags = flags;
        this.extra = extra;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The long goes in the same argument position that PageTitleLambda fills with the
        // palette's bad color. flags gets the force bit, and extra passes through unchanged.
        AppComposables.clickableLabel(this.text, this.textSize, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
        return Unit.INSTANCE;
    }
}
