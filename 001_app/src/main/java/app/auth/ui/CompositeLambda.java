/*
 * Restart lambda that calls one of two composables again with the arguments it captured, so
 * Compose can rerun that call when its scope is invalidated. Each constructor fixes kind: the
 * String form sets 0 and leads to AppComposables.page, and the UiState form sets 1 and leads to
 * CarUtils.renderConnectScreen. The two shapes share the same fields, so what each field means
 * depends on kind.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

import app.install.UiState;
import app.remote.car.CarUtils;
import app.ui.AppComposables;
import base.FunctionType;
import composable.ComposableLambda;
import kotlin.Unit;

public final class CompositeLambda implements Function2 {
    public final int kind;
    public final FunctionType contentC;
    public final int changed;
    public final Function0 onClick;
    public final Object text;
    public final FunctionType contentB;
    public final FunctionType contentA;
    public final int flags;

    /**
     * Kind 1 form. Here flags is an ordinary argument of the connect screen, and changed is the
     * value that later gets the force bit.
     */
    public CompositeLambda(UiState uiState, int flags, Function1 reducer, Function0 onClick, Function0 secondAction, Function0 thirdAction, int changed) {
        this.kind = 1;
        this.text = uiState;
        this.flags = flags;
        this.contentA = reducer;
        this.onClick = onClick;
        this.contentB = secondAction;
        this.contentC = thirdAction;
        this.changed = changed;
    }

    /**
     * Kind 0 form. The roles swap: flags receives the force bit and changed is passed through
     * untouched.
     */
    public CompositeLambda(String text, Function0 onClick, Function3 contentA, Function2 contentB, ComposableLambda contentC, int flags, int changed) {
        this.kind = 0;
        this.text = text;
        this.onClick = onClick;
        this.contentA = contentA;
        this.contentB = contentB;
        this.contentC = contentC;
        this.flags = flags;
        this.changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0 falls to the connect-screen branch. Each field is cast back to the
        // type its constructor stored, so a mismatch throws ClassCastException.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 0 is the Compose force flag, and setting it before updateChangedFlags makes
                // page run its body instead of skipping. The incoming changed argument is only
                // null-checked.
                AppComposables.page((String) text, onClick, (Function3) contentA, (Function2) contentB, (ComposableLambda) contentC, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CarUtils.renderConnectScreen((UiState) text, flags, (Function1) contentA, onClick, (Function0) contentB, (Function0) contentC, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
