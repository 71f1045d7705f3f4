package app.auth.ui;

import kotlin.jvm.functions.Function2;

/** The wallpaper page's shared footer. What it showed is lost, so it draws nothing. */
public final class WallpaperFooter {
    public static final Function2 footer = (composer, changed) -> kotlin.Unit.INSTANCE;

    private WallpaperFooter() {
    }
}
