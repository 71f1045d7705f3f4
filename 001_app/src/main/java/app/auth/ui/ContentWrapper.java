/*
 * Replays a call to AppComposables.contentBox with the modifier, padding, onBack callback,
 * content, footer and flag values captured at construction. The composer arrives as the first
 * argument; the second is only null-checked through getClass.
 */
package app.auth.ui;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

import app.ui.AppComposables;

public final class ContentWrapper implements Function2 {
    public final Modifier modifier;
    public final float padding;
    public final Function0 onBack;
    public final O.a_2 content;
    public final O.a_2 footer;
    public final int changed;
    public final int defaults;

    public ContentWrapper(Modifier modifier, float padding, Function0 onBack, O.a_2 content, O.a_2 footer, int changed, int defaults) {
        this.modifier = modifier;
        this.padding = padding;
        this.onBack = onBack;
        this.content = content;
        this.footer = footer;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored change flags get their lowest bit set before G.d_2.R processes them; defaults
        // pass through unchanged.
        int updatedChanged = G.d_2.R(this.changed | 1);
        int defaults = this.defaults;
        AppComposables.contentBox(this.modifier, this.padding, this.onBack, this.content, this.footer, composer, updatedChanged, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
