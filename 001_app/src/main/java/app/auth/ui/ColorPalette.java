package app.auth.ui;

/** One of the two palettes AppTheme picks from; dark marks the night one. */
public final class ColorPalette extends AppColors {
    public ColorPalette(long background, long surface, long surfaceVariant, long border, long textPrimary, long textSecondary,
            long accent, long accentLight, long success, long warning, long error, long neutral, long inverse, boolean dark) {
        super(background, surface, surfaceVariant, border, textPrimary, textSecondary, accent, accentLight, success, warning,
                error, neutral, inverse, dark);
    }
}
