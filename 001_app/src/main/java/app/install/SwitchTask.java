/*
 * A no-argument function whose result is chosen by kind and built from input on each call: 0 makes
 * a CarInstaller from an App, 1 opens a FileInputStream on a File, 2 pushes the Find route onto a
 * tab list and returns Unit, and any other kind wraps UiState.foundHost in Compose state.
 */
package app.install;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.SnapshotStateKt;
import com.prinovik.remoteinstall.App;

import java.io.File;
import java.io.FileInputStream;

public final class SwitchTask implements Function0 {
    public final int kind;
    public final Object input;

    public SwitchTask(int kind, Object obj) {
        this.kind = kind;
        this.input = obj;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    return new CarInstaller((App) this.input);
                case 1:
                    return new FileInputStream((File) this.input);
                case 2:
                    InstallScreenContent.pushTab((SnapshotStateList) this.input, Route.Find);
                    return kotlin.Unit.INSTANCE;
                // Every kind other than 0 to 2 lands here, so input must then be a UiState or the
                // cast fails.
                default:
                    return SnapshotStateKt.mutableStateOf(((UiState) this.input).foundHost, SnapshotStateKt.structuralEqualityPolicy());
            }
        } catch (Throwable th) {
            // Checked exceptions such as FileNotFoundException from kind 1 pass through unchanged,
            // because invoke cannot declare them.
            throw sneakyThrow(th);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
