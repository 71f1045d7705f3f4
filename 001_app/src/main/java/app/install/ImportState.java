/*
 * Lifecycle states of an import task, where isFinished marks four terminal states and leaves
 * Reading, Waiting and Running open.
 */
package app.install;

public enum ImportState {
    Reading,
    Invalid,
    Waiting,
    Running,
    Done,
    Skipped,
    Failed;

    public final boolean isFinished() {
        return this == Invalid || this == Done || this == Skipped || this == Failed;
    }
}
