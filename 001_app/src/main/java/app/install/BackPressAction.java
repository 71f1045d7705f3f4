/*
 * Zero-argument callback that removes a finished install step by passing its three stored objects
 * to InstallScreenContent.popFinishedStep. Kinds 0 through 3 behave the same way in both places:
 * the constructor stores the snapshot list, UI state and installer identically for every kind, and
 * invoke makes the same call for each of them. Any other kind is accepted by the constructor, but
 * invoke then throws.
 */
package app.install;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.jvm.functions.Function0;

public final class BackPressAction extends F1.h_2 implements Function0 {
    /**
     * Chooses the branch in invoke; only the values 0 to 3 lead to a call, and every other value
     * throws IllegalArgumentException.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                InstallScreenContent.popFinishedStep((SnapshotStateList) this.first, (UiState) this.second, (CarInstaller) this.third);
                return kotlin.Unit.INSTANCE;
            case 1:
                InstallScreenContent.popFinishedStep((SnapshotStateList) this.first, (UiState) this.second, (CarInstaller) this.third);
                return kotlin.Unit.INSTANCE;
            case 2:
                InstallScreenContent.popFinishedStep((SnapshotStateList) this.first, (UiState) this.second, (CarInstaller) this.third);
                return kotlin.Unit.INSTANCE;
            case 3:
                InstallScreenContent.popFinishedStep((SnapshotStateList) this.first, (UiState) this.second, (CarInstaller) this.third);
                return kotlin.Unit.INSTANCE;
            default:
                // Kind 4 (the first constructor's bring-into-view call, library internals) is kept in BackPressActionFocus.
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }

    public BackPressAction(SnapshotStateList snapshots, UiState uiState, CarInstaller carInstaller, int kind) {
        // Arity 0, a name and a signature string go to the superclass; invoke here reads none of
        // them and relies only on kind and the three stored objects.
        super(0, F1.i_2.class, "back",
                "invoke$back(Landroidx/compose/runtime/snapshots/SnapshotStateList;Lcom/example/remoteinstall/UiState;Lcom/example/remoteinstall/InstallEngine;)V",
                0);
        this.kind = kind;
        // Every branch stores the same three values, so kind has an effect only later, in invoke.
        switch (kind) {
            case 1:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
            case 2:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
            case 3:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
            default:
                this.first = snapshots;
                this.second = uiState;
                this.third = carInstaller;
                return;
        }
    }
}
