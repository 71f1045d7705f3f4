package app.auth.ui;

import kotlin.jvm.functions.Function1;

/**
 * What the built-in APK section and the wallpaper page hand their buttons: install takes the
 * asset name of a bundled APK, retry the id of a task that failed.
 */
public final class ToolData {
    public final Function1 install;
    public final Function1 retry;

    public ToolData(Function1 install, Function1 retry) {
        this.install = install;
        this.retry = retry;
    }
}
