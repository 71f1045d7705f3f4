/*
 * Adapter whose two stored objects mean different things depending on the callback used. As an
 * authorization listener they are the CarInstaller and the HostPort being connected, for
 * postProgress they are the CarInstaller and a TaskInfo, and for transfer progress they are an
 * IntRef holding the last percent and another TransferProgressTask to post to. Progress moves from
 * onProgress to postProgress on that inner instance and then into CarInstaller.updateTask.
 */
package app.install;

import adb.AdbListener;
import adb.ProgressListener;

public final class TransferProgressTask implements ProgressListener, AdbListener {
    public final Object first;
    public final Object second;

    public TransferProgressTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // adb.AdbListener
    public final void onAuthorizationRequired() {
        kotlinx.coroutines.flow.MutableStateFlow stateFlow = ((CarInstaller) this.first).state;
        // Repeats read, copy and compareAndSet until no concurrent update has intervened. The
        // stored copy of the current UiState carries a Connecting value for the HostPort with the
        // authorization prompt.
        while (true) {
            Object value = stateFlow.getValue();
            String message = "请在车机弹窗里点「允许」，并勾选「始终允许」（最多等 60 秒）";
            if (stateFlow.compareAndSet(value, UiState.copy((UiState) value, new Connecting((HostPort) this.second, message, true), null, false, null, false, 0, null, null, false, null, false, null, null, 0, null, 32766))) {
                return;
            }
        }
    }

    public void postProgress(String text, Float progress) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        ((CarInstaller) this.first).updateTask(((TaskInfo) this.second).id, new StateReducer(text, progress, 1));
    }

    @Override // adb.ProgressListener
    public final void onProgress(long sent, long total) {
        // The percent is truncated to a whole number, so 512 of 2048 bytes gives 25 and a progress
        // of 0.25. A total of zero or less counts as complete (100).
        int value = total > 0 ? (int) ((100 * sent) / total) : 100;
        kotlin.jvm.internal.Ref.IntRef lastPercent = (kotlin.jvm.internal.Ref.IntRef) this.first;
        // Posts only when the whole percent changes, so a transfer sends at most one update for
        // each percent value.
        if (value != lastPercent.element) {
            lastPercent.element = value;
            ((TransferProgressTask) this.second).postProgress("传输到车机 " + value + "%", value / 100.0f);
        }
    }
}
