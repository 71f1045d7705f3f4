package app.auth.ui;

/** The theme's composition locals as the connect page reads them: colors is AppTheme's palette. */
public final class ThemeLocals {
    public static final androidx.compose.runtime.ProvidableCompositionLocal colors = AppTheme.LocalColors;

    private ThemeLocals() {
    }
}
