// Kotlin's Intrinsics under the invented name some of the app's files use (the internal package); the same calls as intrinsics.Intrinsics2.
package internal;

public final class Intrinsics2 {
    private Intrinsics2() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        intrinsics.Intrinsics2.checkNotNullParameter(value, name);
    }
}
