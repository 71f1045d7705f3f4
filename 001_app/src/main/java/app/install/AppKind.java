package app.install;

/**
 * The two kinds of known car app: the tools and a desktop (launcher).
 */
public enum AppKind {
    Tools,
    Desktop
}
