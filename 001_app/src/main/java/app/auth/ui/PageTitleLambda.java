/*
 * Column-scoped content for a page, switched on kind, with data cast to match the branch. Kind 0
 * shows a progress counter from a Status2, and any other kind shows a stop label wired to a
 * FileActions instance. Both branches take their colors from the palette provided through
 * AppTheme.typography, and both honor Compose skipping.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

import app.install.Status2;
import app.ui.AppComposables;
import material.TextKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PageTitleLambda implements Function3 {
    public final int kind;
    public final Object data;

    public PageTitleLambda(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        // data is cast inside each branch, so pairing a kind with the wrong type of data throws
        // ClassCastException when composed.
        switch (kind) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(columnScope, "$this$Page");
                // Skips only for an incoming changed value with bit 4 set and bit 0 clear while
                // the composer is skipping. For example, 16 skips but 17 does not.
                if ((changedFlags & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Status2 status = (Status2) data;
                    // Renders count and max joined by a slash, so 3 and 10 give 3/10. The text
                    // uses the palette's sub color and a 13 sp normal-weight style.
                    TextKt.Text(status.count + "/" + status.max, androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 10, 0.0f, 2), ((ColorPalette) composer.consume(AppTheme.typography)).sub, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.textStyle(TextUnitKt.getSp(13), FontWeight.Companion.getNormal()), composer, 48, 0, 65528);
                }
                return Unit.INSTANCE;
            }
            default: {
                ColumnScope columnScope = (ColumnScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(columnScope, "<this>");
                if ((changedFlags & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Shows the fixed label in the palette's bad color and calls the stop function
                    // of the FileActions passed as data.
                    AppComposables.clickableLabel("停止", ((ColorPalette) composer.consume(AppTheme.typography)).bad, ((FileActions) data).stop, composer, 6, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
