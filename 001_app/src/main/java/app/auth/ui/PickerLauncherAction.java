/*
 * A no-argument function object. Each call asks the held launcher to open the system photo picker
 * limited to images. The chosen media comes back through the callback the launcher was registered
 * with, not from invoke, which returns Unit.
 */
package app.auth.ui;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.jvm.functions.Function0;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

/** The "+" of the wallpaper strip (kind 3): opens the photo picker for images through the launcher. */
public final class PickerLauncherAction implements Function0 {
    public final ActivityResultLauncher launcher;
    public final int kind;

    public PickerLauncherAction(ActivityResultLauncher launcher, int kind) {
        this.launcher = launcher;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.launcher.launch(new PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
        return kotlin.Unit.INSTANCE;
    }
}
