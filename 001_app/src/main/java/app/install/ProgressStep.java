package app.install;

import kotlin.jvm.functions.Function2;

/**
 * Forwards transfer progress, shifted by {@link #offset}, to the service.
 */
public final class ProgressStep implements Function2 {
    public final CarInstaller service;
    public final TaskInfo state;
    public final long offset;
    public final long limit;
    public final long window;

    public ProgressStep(CarInstaller service, TaskInfo state, long offset, long limit, long window) {
        this.service = service;
        this.state = state;
        this.offset = offset;
        this.limit = limit;
        this.window = window;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the first value is used. The second is unboxed and then discarded in favour of the
        // fixed limit. The offset shifts the count, so a report of 200 with offset 1000 goes out
        // as 1200 of limit.
        long longValue = (Long) obj;
        ((Long) obj2).longValue();
        long id = this.state.id;
        this.service.reportProgress(id, longValue + this.offset, this.limit, this.window);
        return kotlin.Unit.INSTANCE;
    }
}
