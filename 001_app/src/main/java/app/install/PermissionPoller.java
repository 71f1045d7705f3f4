/*
 * Acts as an adb listener for CarInstaller. On the authorization callback it replaces only the car
 * field of the installer's shared UiState with a Connecting value built from prompt and a fixed
 * instruction text.
 */
package app.install;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells the user to confirm the debugging prompt on the car, unless the flag is already set.
 */
public final class PermissionPoller implements adb.AdbListener {
    public final AtomicBoolean cancelled;
    public final CarInstaller service;
    public final HostPort prompt;

    public PermissionPoller(AtomicBoolean cancelled, CarInstaller service, HostPort prompt) {
        this.cancelled = cancelled;
        this.service = service;
        this.prompt = prompt;
    }

    @Override
    public final void onAuthorizationRequired() {
        if (!this.cancelled.get()) {
            kotlinx.coroutines.flow.MutableStateFlow flow = this.service.state;
            // Retries compareAndSet until no other writer has changed the state in between. Mask
            // 32766 has every bit set except 1, so only car is taken from the arguments.
            while (true) {
                Object value = flow.getValue();
                UiState uiState = (UiState) value;
                if (flow.compareAndSet(value, UiState.copy(uiState, new Connecting(this.prompt, "请在车机弹窗里点「允许」，并勾选「始终允许」（最多等 60 秒）", true), null, false, null, false, 0, null, null, false, null, false, null, null, 0, null, 32766))) {
                    return;
                }
            }
        }
    }
}
