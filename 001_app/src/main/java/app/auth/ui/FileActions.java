package app.auth.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/**
 * What the install, wallpaper and file pages hand their controls: picked files (with whether to
 * apply them at once), retry of one task, and stop.
 */
public final class FileActions {
    public final Function2 onFilesPicked;
    public final Function1 retry;
    public final Function0 stop;

    public FileActions(Function2 onFilesPicked, Function1 retry, Function0 stop) {
        this.onFilesPicked = onFilesPicked;
        this.retry = retry;
        this.stop = stop;
    }
}
