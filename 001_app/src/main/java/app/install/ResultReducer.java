/*
 * Finishes an import task with prefix and suffix joined as its message. Mode 0 marks the task
 * Skipped, and every other mode marks it Done.
 */
package app.install;

public final class ResultReducer implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int mode;
    public final String prefix;
    public final String suffix;

    public ResultReducer(int mode, String prefix, String suffix) {
        this.mode = mode;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final Object invoke(Object arg) {
        return switch (this.mode) {
            case 0 -> {
                TaskInfo importState = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
                // This is plain string concatenation, so a null part shows up as the text "null";
                // for example, prefix "a" with suffix null gives "anull".
                yield TaskInfo.copy$default(importState, null, ImportState.Skipped, null, 0L, null, this.prefix + this.suffix, null, null, null, null, 32375);
            }
            default -> {
                TaskInfo importState2 = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState2, "it");
                yield TaskInfo.copy$default(importState2, null, ImportState.Done, null, 0L, null, this.prefix + this.suffix, null, null, null, null, 32375);
            }
        };
    }
}
