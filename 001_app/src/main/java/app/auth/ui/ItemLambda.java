/*
 * Lazy-list item content that runs a captured composable lambda, passing it a changed value of 0.
 * Both branches of the index switch do the same work, so index does not change what is drawn.
 */
package app.auth.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ItemLambda implements Function3 {
    public final int index;
    public final Function2 content;

    public ItemLambda(Function2 content, int index) {
        this.index = index;
        this.content = content;
    }

    @Override // Function3
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (index) {
            case 0: {
                LazyItemScope itemScope = (LazyItemScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                // A null receiver scope throws here, before anything is drawn.
                Intrinsics.checkNotNullParameter(itemScope, "$this$item");
                // Skips only when the caller sets bit 4 and leaves bit 0 clear while the composer
                // is skipping. An incoming 16 skips, while 17 or 0 runs the content.
                if ((changedFlags & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Passing 0 gives the content no change bits.
                    this.content.invoke(composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope itemScope = (LazyItemScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                Intrinsics.checkNotNullParameter(itemScope, "$this$item");
                if ((changedFlags & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    this.content.invoke(composer, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
