package app.auth.ui;

/**
 * What the install, wallpaper and file pages hand their controls: picked files (with whether to
 * apply them at once), retry of one task, and stop.
 */
public final class FileActions {
    public final E1.e_2 onFilesPicked;
    public final E1.c_2 retry;
    public final E1.a_2 stop;

    public FileActions(E1.e_2 onFilesPicked, E1.c_2 retry, E1.a_2 stop) {
        this.onFilesPicked = onFilesPicked;
        this.retry = retry;
        this.stop = stop;
    }
}
