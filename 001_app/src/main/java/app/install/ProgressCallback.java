package app.install;

/**
 * Forwards transfer progress to the service unchanged.
 */
public final class ProgressCallback implements E1.e_2 {
    public final CarInstaller service;
    public final TaskInfo state;
    public final long period;

    public ProgressCallback(CarInstaller service, TaskInfo state, long period) {
        this.service = service;
        this.state = state;
        this.period = period;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        // Both values are passed through as they are, with no offset, unlike ProgressStep.
        // Arguments that are not Long throw ClassCastException.
        long longValue = (Long) obj;
        long longValue2 = (Long) obj2;
        this.service.reportProgress(this.state.id, longValue, longValue2, this.period);
        return kotlin.Unit.INSTANCE;
    }
}
