package app.install;

public final class ImportDone implements kotlin.jvm.functions.Function1<Object, Object> {
    public final boolean applyNow;
    public final int count;

    /**
     * The argument order is (count, applyNow), which is the reverse of the field order.
     */
    public ImportDone(int count, boolean applyNow) {
        this.applyNow = applyNow;
        this.count = count;
    }

    @Override
    public final Object invoke(Object arg) {
        TaskInfo importState = (TaskInfo) arg;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
        ImportState status = ImportState.Done;
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        // The step always ends Done. Only the wording depends on applyNow. kotlin.collections.EmptyList.INSTANCE is passed as
        // the list value.
        return TaskInfo.copy$default(importState, null, status, null, 0L, null, "已导入 " + this.count + (this.applyNow ? " 张，已换上 1 号" : " 张到我的壁纸"), null, null, null, emptyList, 24183);
    }
}
