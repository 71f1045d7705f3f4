// Compose's FontWeight constants under the invented name some of the app's files use; NORMAL is E0.A_2.i (400).
package render;

public final class FontStyle {
    public static final E0.A_2 NORMAL = E0.A_2.i;

    private FontStyle() {
    }
}
