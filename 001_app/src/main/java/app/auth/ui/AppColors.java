package app.auth.ui;

/**
 * The palette's colours as packed Compose colours. Some screens read them under shorter names:
 * text, sub, blue and primary, bad.
 */
public class AppColors {
    public final long background;
    public final long surface;
    public final long surfaceVariant;
    public final long border;
    public final long textPrimary;
    public final long textSecondary;
    public final long accent;
    public final long accentLight;
    public final long success;
    public final long warning;
    public final long error;
    public final long neutral;
    public final long inverse;
    public final boolean dark;
    public final long text;
    public final long sub;
    public final long blue;
    public final long primary;
    public final long bad;

    public AppColors(long background, long surface, long surfaceVariant, long border, long textPrimary, long textSecondary,
            long accent, long accentLight, long success, long warning, long error, long neutral, long inverse, boolean dark) {
        this.background = background;
        this.surface = surface;
        this.surfaceVariant = surfaceVariant;
        this.border = border;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.accent = accent;
        this.accentLight = accentLight;
        this.success = success;
        this.warning = warning;
        this.error = error;
        this.neutral = neutral;
        this.inverse = inverse;
        this.dark = dark;
        this.text = textPrimary;
        this.sub = textSecondary;
        this.blue = accent;
        this.primary = accent;
        this.bad = error;
    }

    /** The radar badge's fill (white text on it, an accent glow around it): the accent. */
    public final long surface() {
        return accent;
    }
}
