/*
 * Labels where an import comes from, as one of three kinds.
 */
package app.install;

public enum ImportSource {
    App,
    File,
    Wallpaper
}
