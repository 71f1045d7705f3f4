package app.auth.ui;

import kotlin.jvm.functions.Function0;

/** The value LocalColors gives where no AppTheme provides one: the light palette. */
public final class TypographyHolder implements Function0 {
    public final int kind;

    public TypographyHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return AppTheme.LightColors;
    }
}
