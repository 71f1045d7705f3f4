package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import app.remote.car.CarUtils;

import kotlin.Unit;

/**
 * Restart lambda for renderProgressRow. It passes every captured value back unchanged, and $action
 * goes in last as the final argument.
 */
public final class ConnectTextWrapper implements Function2 {
    public final String $onAction;
    public final String $title;
    public final IconPath $info;
    public final Modifier $shape;
    public final boolean $block;
    public final int $color;
    public final Function0 $onScanKill;
    public final int $index;
    public final int $action;

    public ConnectTextWrapper(String str, String str2, IconPath perappTools, Modifier selection, boolean z, int i, Function0 action0, int i2, int i3) {
        this.$onAction = str;
        this.$title = str2;
        this.$info = perappTools;
        this.$shape = selection;
        this.$block = z;
        this.$color = i;
        this.$onScanKill = action0;
        this.$index = i2;
        this.$action = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // ORing 1 into the stored flags forces the row to recompose instead of skipping.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
        CarUtils.renderProgressRow(this.$onAction, this.$title, this.$info, this.$shape, this.$block, this.$color, this.$onScanKill, composer, changed, this.$action);
        return Unit.INSTANCE;
    }
}
