/*
 * Button content for sending selected photos. The label and the enabled state come from the
 * current selection. The click action is a DeferredAction built from the view model and the two
 * state holders, and it is remembered across recompositions.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import java.util.List;

import app.install.DeferredAction;
import app.ui.AppComposables;
import kotlin.Unit;

public final class SelectionButtonLambda implements Function2 {
    public final boolean enabled;
    public final FileActions viewModel;
    public final MutableState selectedPhotos;
    public final MutableState pending;

    public SelectionButtonLambda(boolean enabled, FileActions viewModel, MutableState selectedPhotos, MutableState pending) {
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.selectedPhotos = selectedPhotos;
        this.pending = pending;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reading selectedPhotos during composition ties this lambda's recomposition to that
            // state. An empty list gives the fixed prompt label; otherwise the label includes the
            // number of selected photos.
            String label = ((List) this.selectedPhotos.getValue()).isEmpty() ? "\u5148\u9009\u7167\u7247" : "\u4f20 " + ((List) this.selectedPhotos.getValue()).size() + " \u5f20\u5230\u8f66\u673a";
            Modifier fillElement = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            // The button is enabled only when the captured enabled flag is true and at least one
            // photo is selected.
            boolean buttonEnabled = !((List) this.selectedPhotos.getValue()).isEmpty() && this.enabled;
            composer.startReplaceableGroup(-1958818256);
            // The non-short-circuit | runs all three changed checks every time, which keeps the
            // composer's slot reads aligned. The action is recreated only on first composition or
            // when one of the three inputs changes.
            boolean invalid = composer.changed(this.viewModel) | composer.changed(this.selectedPhotos) | composer.changed(this.pending);
            Object rememberedValue = composer.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new DeferredAction(this.viewModel, this.selectedPhotos, this.pending, 2);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            AppComposables.actionButton(label, fillElement, buttonEnabled, null, (Function0) rememberedValue, composer, 48, 8);
        }
        return Unit.INSTANCE;
    }
}
