/*
 * Restart callback that redraws one of two composables from the values captured when it was built.
 * Kind 0 goes to CarUtils.renderConnectScreen, and any other kind goes to
 * AppComposables.apkSection. Both paths pass on storedFlags, with the low bit set, instead of the
 * incoming changed value, so the callee is asked to recompose.
 */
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
    public final UiState uiState;
    public final Object onDisconnectOrTasks;
    public final Object onSearchOrTools;
    public final int storedFlags;

    public ConnectListWrapper(UiState uiState, Object onDisconnectOrTasks, Object onSearchOrTools, int storedFlags, int kind) {
        this.kind = kind;
        this.uiState = uiState;
        this.onDisconnectOrTasks = onDisconnectOrTasks;
        this.onSearchOrTools = onSearchOrTools;
        this.storedFlags = storedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer flags = (Integer) changedArg;
        switch (this.kind) {
            case 0:
                // Only unboxes the argument and discards the result, so a null here throws before
                // anything is drawn.
                flags.intValue();
                // Setting the low bit asks the callee to recompose rather than skip. For example,
                // storedFlags 4 becomes 5 before updateChangedFlags adjusts it.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.storedFlags | 1);
                CarUtils.renderConnectScreen(this.uiState, (Function0) this.onDisconnectOrTasks, (Function0) this.onSearchOrTools, composer, changed);
                return Unit.INSTANCE;
            default:
                // getClass here serves only as a null check on the argument; its value plays no
                // part in the call.
                flags.getClass();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.storedFlags | 1);
                AppComposables.apkSection(this.uiState, (ArrayList) this.onDisconnectOrTasks, (ToolData) this.onSearchOrTools, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
