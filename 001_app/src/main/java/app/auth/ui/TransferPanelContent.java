/*
 * A two-argument function object that re-enters connectScreen with the UiState and handlers it
 * captured. From its call it takes only the Composer. The stored changed flags stand in for the
 * second argument.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

import app.install.UiState;
import app.remote.util.RemoteUtilsKt;

/** Restarts the connect screen with the same state and handlers. */
public final class TransferPanelContent implements kotlin.jvm.functions.Function2 {
    public final UiState ui;
    public final Function0 onBack;
    public final Function0 onSearch;
    public final Function1 onConnect;
    public final Function1 onFrantic;
    public final Function0 onStopStorm;
    public final int changed;

    public TransferPanelContent(UiState ui, Function0 onBack, Function0 onSearch, Function1 onConnect, Function1 onFrantic, Function0 onStopStorm, int changed) {
        this.ui = ui;
        this.onBack = onBack;
        this.onSearch = onSearch;
        this.onConnect = onConnect;
        this.onFrantic = onFrantic;
        this.onStopStorm = onStopStorm;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // OR-ing in 1 sets the lowest bit of the stored flags before updateChangedFlags adjusts
        // them for the restarted call, so a stored 0x6 becomes 0x7.
        RemoteUtilsKt.connectScreen(ui, onBack, onSearch, onConnect, onFrantic, onStopStorm, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
