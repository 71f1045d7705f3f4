package app.install;

import kotlin.jvm.functions.Function2;

/**
 * Forwards transfer progress to the service unchanged.
 */
public final class ProgressCallback implements Function2 {
    public final CarInstaller service;
    public final TaskInfo state;
    public final long period;

    public ProgressCallback(CarInstaller service, TaskInfo state, long period) {
        this.service = service;
        this.state = state;
        this.period = period;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both values are passed through as they are, with no offset, unlike ProgressStep.
        // Arguments that are not Long throw ClassCastException.
        long longValue = (Long) obj;
        long longValue2 = (Long) obj2;
        this.service.reportProgress(this.state.id, longValue, longValue2, this.period);
        return kotlin.Unit.INSTANCE;
    }
}
