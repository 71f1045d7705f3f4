package app.install;

/**
 * Moves a task to Waiting with the cached apk, its label, meta and file size. Both kinds produce
 * the same update.
 */
public final class WaitingStateReducer implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final LocalApk item;
    public final IconHolder meta;

    public WaitingStateReducer(LocalApk apk, IconHolder meta, int kind) {
        this.kind = kind;
        this.item = apk;
        this.meta = meta;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                TaskInfo task = (TaskInfo) arg;
                LocalApk apk = this.item;
                return TaskInfo.copy$default(task, apk.label, ImportState.Waiting, apk, apk.file.length(), this.meta,
                        "排队中", null, null, null, null, 32515);
            }
            default: {
                TaskInfo task = (TaskInfo) arg;
                LocalApk apk = this.item;
                return TaskInfo.copy$default(task, apk.label, ImportState.Waiting, apk, apk.file.length(), this.meta,
                        "排队中", null, null, null, null, 32515);
            }
        }
    }
}
