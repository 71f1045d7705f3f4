/*
 * Click callback that passes the captured task's id to the retry function held by the FileActions
 * instance. It keeps no other state.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function0;
import app.install.TaskInfo;
import kotlin.Unit;

public final class ItemClickAction implements Function0 {
    public final FileActions fileActions;
    public final TaskInfo info;

    public ItemClickAction(FileActions fileActions, TaskInfo info) {
        this.fileActions = fileActions;
        this.info = info;
    }

    @Override // Function0
    public final Object invoke() {
        this.fileActions.retry.invoke(this.info.id);
        return Unit.INSTANCE;
    }
}
