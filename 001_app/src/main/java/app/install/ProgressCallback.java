/*
 * Adapts a two-argument progress callback to CarInstaller.reportProgress, tagging each report with
 * the task's id and the start time captured at construction.
 */
package app.install;

import kotlin.jvm.functions.Function2;

/**
 * Forwards transfer progress to the service unchanged.
 */
public final class ProgressCallback implements Function2 {
    public final CarInstaller service;
    public final TaskInfo task;
    public final long startedAt;

    public ProgressCallback(CarInstaller service, TaskInfo task, long startedAt) {
        this.service = service;
        this.task = task;
        this.startedAt = startedAt;
    }

    @Override
    public final Object invoke(Object doneArg, Object totalArg) {
        // Both arguments must be non-null Longs; a null throws on unboxing.
        long done = (Long) doneArg;
        long total = (Long) totalArg;
        this.service.reportProgress(this.task.id, done, total, this.startedAt);
        return kotlin.Unit.INSTANCE;
    }
}
