/*
 * Supplies the row content of a TextButton, emitting only a fixed label text. It holds no state,
 * so the single INSTANCE is shared. During recomposition it skips emitting when the changed flags
 * and the composer allow skipping.
 */
package app.install;

import androidx.compose.foundation.layout.RowScope;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

import D.J0_2;

public final class GotItButtonContent implements Function3 {
    public static final GotItButtonContent INSTANCE = new GotItButtonContent();

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope scope = (RowScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The parameter name mirrors the RowScope receiver of TextButton's content lambda.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scope, "$this$TextButton");
        // When changed masked with 17 equals 16 and getSkipping() is true, skipToGroupEnd() is called and the label is
        // not emitted this pass.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            J0_2.b("知道了", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
