package app.auth.ui;

/**
 * The Files page's callbacks: b takes the destination folder, g the ids of the finished tasks to clear.
 */
public final class S_2 {
    public final E1.c_2 b;
    public final E1.c_2 g;

    public S_2(E1.c_2 b, E1.c_2 g) {
        this.b = b;
        this.g = g;
    }
}
