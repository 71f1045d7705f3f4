package app.auth.ui;

/**
 * What the built-in APK section and the wallpaper page hand their buttons: install takes the
 * asset name of a bundled APK, retry the id of a task that failed.
 */
public final class ToolData {
    public final E1.c_2 install;
    public final E1.c_2 retry;

    public ToolData(E1.c_2 install, E1.c_2 retry) {
        this.install = install;
        this.retry = retry;
    }
}
