package app.auth.ui;

import androidx.compose.runtime.MutableState;
import app.install.UiState;

import kotlin.Unit;
import functions.Action0;
import functions.Reducer;

/**
 * Click handler for the storm button. It captures the state, both callbacks and the URL holder.
 */
public final class ConnectClickHandler implements Action0 {
    public final UiState $connection;
    public final Action0 $onConnect;
    public final Reducer $onRetry;
    public final MutableState $urlState;

    public ConnectClickHandler(UiState uiState, Action0 action0, Reducer reducer, MutableState urlState) {
        $connection = uiState;
        $onConnect = action0;
        $onRetry = reducer;
        $urlState = urlState;
    }

    @Override
    public final Object invoke() {
        UiState uiState = $connection;
        // While storming is on, a click calls onConnect. Otherwise the current URL text goes to
        // onRetry, and the cast assumes the holder stores a String.
        if (uiState.storming) {
            $onConnect.invoke();
        } else {
            $onRetry.reduce((String) $urlState.getValue());
        }
        return Unit.INSTANCE;
    }
}
