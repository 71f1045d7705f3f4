/*
 * Composable Function2 that passes its captured text, with null and zero for the other arguments,
 * to J0_2.b, unless the composer reports that the call can be skipped.
 */
package app.install;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import D.J0_2;

public final class TextContent implements Function2 {
    public final int kind;
    public final String text;

    /**
     * The constructor takes text before kind, the reverse of the field order, so callers must pass
     * arguments in this order.
     */
    public TextContent(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both branches run identical code, so kind 0 and any other value behave the same.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // When the low two bits of the second argument are 2 and getSkipping() is true, skipToGroupEnd() runs and
                // no text is drawn.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
                    J0_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer2 = (Composer) composerArg;
                // For example, changedArg 6 masks to 2, so a skipping composer jumps to the group
                // end; 7 masks to 3 and always reaches J0_2.b.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    J0_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
