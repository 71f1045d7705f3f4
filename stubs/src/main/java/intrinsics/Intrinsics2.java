// Kotlin's Intrinsics under the invented name some of the app's files use.
package intrinsics;

public final class Intrinsics2 {
    private Intrinsics2() {
    }

    public static boolean areEqual(Object first, Object second) {
        return F1.j_2.a(first, second);
    }

    public static void checkNotNullParameter(Object value, String name) {
        F1.j_2.e(value, name);
    }
}
