package app.install;

public final class ImportDone implements E1.c_2 {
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
    public final Object k(Object obj) {
        TaskInfo importState = (TaskInfo) obj;
        F1.j_2.e(importState, "it");
        ImportState status = ImportState.Done;
        t1.t_2 emptyList = t1.t_2.d;
        // The step always ends Done. Only the wording depends on applyNow. t1.t_2.d is passed as
        // the list value.
        return TaskInfo.copy$default(importState, null, status, null, 0L, null, B.m_2.d(this.count, "已导入 ", this.applyNow ? " 张，已换上 1 号" : " 张到我的壁纸"), null, null, null, emptyList, 24183);
    }
}
