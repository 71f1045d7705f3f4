package app.auth.ui;

/** The value LocalColors gives where no AppTheme provides one: the light palette. */
public final class TypographyHolder implements E1.a_2 {
    public final int kind;

    public TypographyHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object e() {
        return AppTheme.LightColors;
    }
}
