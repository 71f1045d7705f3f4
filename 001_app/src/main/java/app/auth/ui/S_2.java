package app.auth.ui;

import kotlin.jvm.functions.Function1;

/**
 * The Files page's callbacks: b takes the destination folder, g the ids of the finished tasks to clear.
 */
public final class S_2 {
    public final Function1 b;
    public final Function1 g;

    public S_2(Function1 b, Function1 g) {
        this.b = b;
        this.g = g;
    }
}
