package app.auth.ui;

import app.install.TaskInfo;
import functions.Action0;
import kotlin.Unit;

public final class ItemClickAction implements Action0 {
    public final FileActions fileActions;
    public final TaskInfo info;

    public ItemClickAction(FileActions fileActions, TaskInfo info) {
        this.fileActions = fileActions;
        this.info = info;
    }

    @Override // Action0
    public final Object invoke() {
        // Retries using the id of the TaskInfo captured at construction, not any later task.
        this.fileActions.retry.k(this.info.id);
        return Unit.INSTANCE;
    }
}
