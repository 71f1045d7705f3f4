package app.auth.ui;

import androidx.compose.runtime.Composer;

import app.install.UiState;
import app.remote.util.RemoteUtilsKt;

/** Restarts the connect screen with the same state and handlers. */
public final class TransferPanelContent implements kotlin.jvm.functions.Function2 {
    public final UiState ui;
    public final E1.a_2 onBack;
    public final E1.a_2 onSearch;
    public final E1.c_2 onConnect;
    public final E1.c_2 onFrantic;
    public final E1.a_2 onStopStorm;
    public final int changed;

    public TransferPanelContent(UiState ui, E1.a_2 onBack, E1.a_2 onSearch, E1.c_2 onConnect, E1.c_2 onFrantic, E1.a_2 onStopStorm, int changed) {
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
        RemoteUtilsKt.connectScreen(ui, onBack, onSearch, onConnect, onFrantic, onStopStorm, (Composer) composer, runtime.ComposerHelper.updateChangedFlags(changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
