/*
 * Click callback that reads uiState.storming at the moment of the click. When it is true, the
 * no-argument onConnect runs; otherwise onRetry gets the current String in urlState. ConnectPage
 * builds it from its stop callback and its one-argument callback.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import app.install.UiState;

import kotlin.Unit;

public final class ConnectClickHandler implements Function0 {
    public final UiState uiState;
    public final Function0 onConnect;
    public final Function1 onRetry;
    public final MutableState urlState;

    public ConnectClickHandler(UiState uiState, Function0 onConnect, Function1 onRetry, MutableState urlState) {
        this.uiState = uiState;
        this.onConnect = onConnect;
        this.onRetry = onRetry;
        this.urlState = urlState;
    }

    @Override
    public final Object invoke() {
        UiState uiState = this.uiState;
        if (uiState.storming) {
            onConnect.invoke();
        } else {
            // The text is read at click time, so edits made after this handler was built are
            // included.
            onRetry.invoke((String) urlState.getValue());
        }
        return Unit.INSTANCE;
    }
}
