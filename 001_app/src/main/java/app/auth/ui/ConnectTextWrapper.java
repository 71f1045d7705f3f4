/*
 * Restart callback that redraws CarUtils.renderProgressRow from the nine values it captured, so
 * Compose can restart that row on its own. Only storedFlags is changed on the way through; title,
 * subtitle, icon, modifier, highlighted, badgeCount and onClick go in their original order.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.remote.car.CarUtils;

import kotlin.Unit;

/**
 * Restart lambda for renderProgressRow. It passes every captured value back unchanged, and defaults
 * goes in last as the final argument.
 */
public final class ConnectTextWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final IconPath icon;
    public final Modifier modifier;
    public final boolean highlighted;
    public final int badgeCount;
    public final Function0 onClick;
    public final int storedFlags;
    public final int defaults;

    public ConnectTextWrapper(String title, String subtitle, IconPath icon, Modifier modifier, boolean highlighted, int badgeCount, Function0 onClick, int storedFlags, int defaults) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.modifier = modifier;
        this.highlighted = highlighted;
        this.badgeCount = badgeCount;
        this.onClick = onClick;
        this.storedFlags = storedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The low bit is set on storedFlags so the row recomposes instead of skipping. For
        // example, a stored 6 becomes 7 before updateChangedFlags adjusts it, while defaults is
        // passed on untouched.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.storedFlags | 1);
        CarUtils.renderProgressRow(this.title, this.subtitle, this.icon, this.modifier, this.highlighted, this.badgeCount, this.onClick, composer, changed, this.defaults);
        return Unit.INSTANCE;
    }
}
