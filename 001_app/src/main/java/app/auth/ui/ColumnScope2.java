package app.auth.ui;

/** The wallpaper page's shared footer. What it showed is lost, so it draws nothing. */
public final class ColumnScope2 {
    public static final O.a_2 footer = (composer, changed) -> kotlin.Unit.INSTANCE;

    private ColumnScope2() {
    }
}
