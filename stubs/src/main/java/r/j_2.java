// Compose's Arrangement constants under the name the app's decompiled files call them by (a: Start).
package r;

public final class j_2 {
    public static final b_2 a = new b_2(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart());

    private j_2() {
    }
}
