/*
 * Wraps a callback for a menu entry. Invoking it first sets expandedState to false and then calls
 * e() on onDismiss.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ExpandedResetAction implements Function0 {
    /**
     * Set to 0 for the first menu entry and 1 for the second. Both switch branches run the same
     * steps, so behavior does not depend on it.
     */
    public final int kind;
    public final Function0 onDismiss;
    public final MutableState expandedState;

    public ExpandedResetAction(Function0 onDismiss, MutableState expandedState, int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state is written before the callback runs, so the callback already sees the
                // false value.
                this.expandedState.setValue(Boolean.FALSE);
                this.onDismiss.e();
                return kotlin.Unit.INSTANCE;
            default:
                this.expandedState.setValue(Boolean.FALSE);
                this.onDismiss.e();
                return kotlin.Unit.INSTANCE;
        }
    }
}
