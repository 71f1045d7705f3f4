/*
 * Updates an import task's message during granting. Modes 0 and 1 behave the same and append one
 * fixed in-progress suffix to message. Any other mode marks the task Failed and uses message as
 * its whole text.
 */
package app.install;

public final class GrantingReducer implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int mode;
    public final String message;

    /**
     * The argument order differs from the field order: message comes first, mode second.
     */
    public GrantingReducer(String message, int mode) {
        this.mode = mode;
        this.message = message;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0: {
                TaskInfo importState = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
                return TaskInfo.copy$default(importState, null, null, null, 0L, null, this.message + "，正在授权…", null, null, null, null, 32383);
            }
            case 1: {
                TaskInfo importState = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
                return TaskInfo.copy$default(importState, null, null, null, 0L, null, this.message + "，正在授权…", null, null, null, null, 32383);
            }
            // Every mode other than 0 and 1 lands here and passes ImportState.Failed where the
            // other branches pass null.
            default: {
                TaskInfo importState = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
                return TaskInfo.copy$default(importState, null, ImportState.Failed, null, 0L, null, this.message, null, null, null, null, 32375);
            }
        }
    }
}
