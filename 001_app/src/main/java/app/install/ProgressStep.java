package app.install;

import kotlin.jvm.functions.Function2;

/**
 * Forwards transfer progress, shifted by {@link #offset}, to the service.
 */
public final class ProgressStep implements Function2 {
    public final CarInstaller service;
    public final TaskInfo task;
    public final long offset;
    public final long total;
    public final long startedAt;

    public ProgressStep(CarInstaller service, TaskInfo task, long offset, long total, long startedAt) {
        this.service = service;
        this.task = task;
        this.offset = offset;
        this.total = total;
        this.startedAt = startedAt;
    }

    @Override
    public final Object invoke(Object doneArg, Object totalArg) {
        // Only the first value is used. The second is unboxed and then discarded in favour of the
        // fixed total. The offset shifts the count, so a report of 200 with offset 1000 goes out
        // as 1200 of total.
        long done = (Long) doneArg;
        ((Long) totalArg).longValue();
        long id = this.task.id;
        this.service.reportProgress(id, done + this.offset, this.total, this.startedAt);
        return kotlin.Unit.INSTANCE;
    }
}
