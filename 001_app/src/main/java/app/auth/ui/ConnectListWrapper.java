package app.auth.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import app.install.UiState;
import app.remote.car.CarUtils;
import app.ui.AppComposables;

import kotlin.Unit;

/**
 * Two restart lambdas share this class. The Object fields are cast by kind: kind 0 expects two
 * Function0, and any other kind expects an ArrayList and a ToolData. A mismatch throws
 * ClassCastException.
 */
public final class ConnectListWrapper implements Function2 {
    public final int kind;
    public final UiState $connection;
    public final Object $onUninstall;
    public final Object $installing;
    public final int $index;

    public ConnectListWrapper(UiState uiState, Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.$connection = uiState;
        this.$onUninstall = obj;
        this.$installing = obj2;
        this.$index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer flags = (Integer) obj2;
        switch (i) {
            case 0:
                flags.intValue();
                // ORing 1 into the stored flags forces recomposition for both kinds.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                CarUtils.renderConnectScreen(this.$connection, (Function0) this.$onUninstall, (Function0) this.$installing, composer, changed);
                return Unit.INSTANCE;
            default:
                // Here the Integer is only checked for null, through getClass.
                flags.getClass();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                AppComposables.apkSection(this.$connection, (ArrayList) this.$onUninstall, (ToolData) this.$installing, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
