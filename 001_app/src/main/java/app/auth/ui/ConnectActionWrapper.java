/*
 * Restart callback for two composables. Compose calls invoke with a Composer and a changed value,
 * and the stored $bits picks which composable is redrawn. A value of 0 redraws
 * CarUtils.renderEmptyState, and any other value redraws AppComposables.connectionSection; both
 * get the captured $connection and $onUninstall.
 */
package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

import app.install.UiState;
import app.remote.car.CarUtils;
import app.ui.AppComposables;

import kotlin.Unit;

public final class ConnectActionWrapper implements Function2 {
    public final int $bits;
    public final UiState $connection;
    public final Function0 $onUninstall;
    public final int $index;

    public ConnectActionWrapper(int i, int i2, Function0 action0, UiState uiState) {
        this.$bits = i2;
        this.$connection = uiState;
        this.$onUninstall = action0;
        this.$index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int bits = this.$bits;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (bits) {
            case 0:
                // The incoming changed argument is unboxed and then dropped. The flags kept in
                // $index are reused with the low bit set, which in Compose asks the callee to
                // recompose rather than skip. For example, a stored 4 becomes 5 before
                // updateChangedFlags adjusts it.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                CarUtils.renderEmptyState(this.$connection, this.$onUninstall, composer, changed);
                return Unit.INSTANCE;
            case 1:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                AppComposables.connectionSection(this.$connection, this.$onUninstall, composer, changed2);
                return Unit.INSTANCE;
            default:
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                AppComposables.connectionSection(this.$connection, this.$onUninstall, composer, changed3);
                return Unit.INSTANCE;
        }
    }
}
