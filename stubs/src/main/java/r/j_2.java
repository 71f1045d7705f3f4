// Compose's Arrangement constants under the name the app's decompiled files call them by (a: Start).
package r;

public final class j_2 {
    public static final androidx.compose.foundation.layout.Arrangement.Horizontal a = androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart();

    private j_2() {
    }
}
