package app.auth.ui;

/** The theme's composition locals as the connect page reads them: colors is AppTheme's palette. */
public final class ThemeLocals {
    public static final runtime.LocalKey colors = new runtime.LocalKey(AppTheme.LocalColors.real);

    private ThemeLocals() {
    }
}
