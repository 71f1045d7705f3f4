/*
 * Five grant states, in ordinal order: Pending, Running, Ok, Failed, Skipped.
 */
package app.install;

public enum GrantStatus {
    Pending,
    Running,
    Ok,
    Failed,
    Skipped
}
