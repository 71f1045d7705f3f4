package app.auth.ui;

/**
 * What the built-in APK section hands its buttons: install takes the asset name of a bundled APK.
 */
public final class ToolData {
    public final E1.c_2 install;

    public ToolData(E1.c_2 install) {
        this.install = install;
    }
}
