package app.install;

import kotlin.jvm.functions.Function1;
import app.remote.util.RemoteUtilsKt;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kind 0 sets a search keyword. kind 1 connects to a typed endpoint if it parses. Any other kind
 * starts a fresh install connection.
 */
public final class ActionReducer implements Function1 {
    public final int kind;
    public final CarInstaller repo;

    public ActionReducer(CarInstaller carInstaller, int i) {
        this.kind = i;
        this.repo = carInstaller;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                String keyword = (String) arg;
                kotlinx.coroutines.flow.MutableStateFlow flow = this.repo.state;
                while (true) {
                    Object currentState = flow.getValue();
                    UiState current = (UiState) currentState;
                    UiState updatedState = UiState.copy(current, new Searching(keyword), null, false, null,
                            false, 0, null, null, false, null, false, null, null, 0, null, 32766);
                    if (flow.compareAndSet(currentState, updatedState)) {
                        return kotlin.Unit.INSTANCE;
                    }
                }
            }
            case 1: {
                String input = (String) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(input, "text");
                HostPort endpoint = RemoteUtilsKt.parseEndpoint(input);
                if (endpoint != null) {
                    this.repo.connectManual(endpoint);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                String text = (String) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
                HostPort endpoint = RemoteUtilsKt.parseEndpoint(text);
                CarInstaller repo = this.repo;
                kotlinx.coroutines.flow.MutableStateFlow flow = repo.state;
                // A second run is refused while one is running or a storm job still exists.
                if (((UiState) flow.getValue()).running || repo.probeJob != null) {
                    return kotlin.Unit.INSTANCE;
                }

                // Endpoint fallback order is the typed text, then the saved "car.last", then an
                // address from a ChooseEvent, then foundHost. If none of these parse, nothing
                // changes.
                if (endpoint == null) {
                    String savedEndpoint = repo.prefs.getString("car.last", null);
                    if (savedEndpoint != null) {
                        endpoint = RemoteUtilsKt.parseEndpoint(savedEndpoint);
                    } else {
                        endpoint = null;
                    }
                    if (endpoint == null) {
                        ConnectionState car = ((UiState) flow.getValue()).car;
                        ChooseEvent chooseEvent = car instanceof ChooseEvent ? (ChooseEvent) car : null;
                        if (chooseEvent != null) {
                            endpoint = (HostPort) kotlin.collections.CollectionsKt.firstOrNull(chooseEvent.addresses);
                        }
                        if (endpoint == null) {
                            endpoint = RemoteUtilsKt.parseEndpoint(((UiState) flow.getValue()).foundHost);
                            if (endpoint == null) {
                                return kotlin.Unit.INSTANCE;
                            }
                        }
                    }
                }

                // The scan and the old connection are stopped before the Connecting state is
                // published.
                kotlinx.coroutines.Job scanJob = repo.scanJob;
                if (scanJob != null) {
                    scanJob.cancel((java.util.concurrent.CancellationException) null);
                }
                repo.disconnect();

                while (true) {
                    Object currentState = flow.getValue();
                    UiState current = (UiState) currentState;
                    UiState updatedState = UiState.copy(current, new Connecting(endpoint, "疯狂连接中…", false),
                            null, false, null, true, 0, null, null, false, null, false, null, null, 0, null, 32718);
                    if (flow.compareAndSet(currentState, updatedState)) {
                        break;
                    }
                }

                // probeJob is set right after the state change, so the guard above sees the new
                // run.
                AtomicBoolean aborted = new AtomicBoolean(false);
                StormStopper stopper = new StormStopper(aborted, endpoint, repo);
                repo.probeJob = kotlinx.coroutines.BuildersKt.launch(repo.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, stopper);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
