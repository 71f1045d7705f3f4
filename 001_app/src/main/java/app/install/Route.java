package app.install;

/**
 * The pages of the app; a page that needs a car is kept in UiState.pendingRoute until one connects.
 */
public enum Route {
    Home,
    Find,
    Install,
    Wallpaper,
    Files
}
