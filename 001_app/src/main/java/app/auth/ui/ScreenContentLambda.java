/*
 * Composable content that renders the task list screen from the captured UI state, task list and
 * FileActions.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import app.install.UiState;
import app.ui.AppComposables;
import kotlin.Unit;

public final class ScreenContentLambda implements Function2 {
    public final UiState uiState;
    public final ArrayList tasks;
    public final FileActions fileActions;

    public ScreenContentLambda(UiState uiState, ArrayList tasks, FileActions fileActions) {
        this.uiState = uiState;
        this.tasks = tasks;
        this.fileActions = fileActions;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Skips only when bit 1 is set and bit 0 is clear while the composer is skipping. A value
        // of 2 skips, while 3 (forced) or 0 recomposes.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AppComposables.taskListScreen(this.uiState, this.tasks, this.fileActions, composer, 8);
        }
        return Unit.INSTANCE;
    }
}
