/*
 * Renders a button's content row: an optional path icon followed by a 6-wide spacer, then the
 * label text in medium weight. The variant fixed at construction selects one of two styles, which
 * differ only in the selected icon's tint and the font size. Any variant other than 0 takes the
 * second style. Fallback tints come from the ColorPalette provided through AppTheme.LocalColors,
 * so this must be composed under AppTheme to see the app's palette.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.foundation.layout.SpacerKt;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

import D.J0_2;

import app.ui.AppComposables;

public final class ButtonLabelContent implements Function3 {
    /**
     * 0 selects the 16 sp style, whose selected icon uses Z.u_2.c. Any other value selects the 15
     * sp style, whose selected icon uses the palette accent.
     */
    public final int variant;
    public final IconPath icon;
    public final boolean selected;
    public final String label;

    public ButtonLabelContent(IconPath icon, boolean selected, String label, int variant) {
        this.variant = variant;
        this.icon = icon;
        this.selected = selected;
        this.label = label;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                RowScope rowScope = (RowScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
                // Skips only when the flags report unchanged inputs and the composer allows
                // skipping.
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The replace group wraps the optional icon so the slot layout stays
                    // consistent whether icon is null or not.
                    composer.startReplaceGroup(1223561090);
                    IconPath iconPath = this.icon;
                    if (iconPath != null) {
                        float iconSize = 18;
                        composer.startReplaceGroup(1223562232);
                        // A selected icon takes the fixed Z.u_2.c color; an unselected one takes
                        // the palette's textSecondary.
                        long tint = this.selected ? Z.u_2.c : ((ColorPalette) composer.consume(AppTheme.LocalColors)).textSecondary;
                        composer.endReplaceGroup();
                        // Size 18 and the 2.4f argument are the same in both variants; the Spacer
                        // separates icon from label.
                        AppComposables.pathIcon(iconPath, iconSize, tint, 2.4f, composer, 3120);
                        SpacerKt.Spacer(androidx.compose.foundation.layout.c_2.j(6), composer, 6);
                    }
                    composer.endReplaceGroup();
                    long fontSize = TextUnitKt.getSp(16);
                    FontWeight weight = FontWeight.Companion.getMedium();
                    // Identical to the other variant's call apart from the font size.
                    J0_2.b(this.label, null, 0L, fontSize, null, weight, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 199680, 3072, 122838);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                RowScope rowScope = (RowScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1850796271);
                    IconPath iconPath = this.icon;
                    if (iconPath != null) {
                        float iconSize = 18;
                        long tint;
                        // Each branch opens a group with its own key before reading the palette,
                        // so toggling selected replaces the tint slot instead of reusing it.
                        if (this.selected) {
                            composer.startReplaceGroup(-1850794615);
                            tint = ((ColorPalette) composer.consume(AppTheme.LocalColors)).accent;
                        } else {
                            composer.startReplaceGroup(-1850794168);
                            tint = ((ColorPalette) composer.consume(AppTheme.LocalColors)).textSecondary;
                        }
                        composer.endReplaceGroup();
                        AppComposables.pathIcon(iconPath, iconSize, tint, 2.4f, composer, 3120);
                        SpacerKt.Spacer(androidx.compose.foundation.layout.c_2.j(6), composer, 6);
                    }
                    composer.endReplaceGroup();
                    // 15 sp here, against 16 sp in variant 0.
                    long fontSize = TextUnitKt.getSp(15);
                    FontWeight weight = FontWeight.Companion.getMedium();
                    J0_2.b(this.label, null, 0L, fontSize, null, weight, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 199680, 3072, 122838);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
