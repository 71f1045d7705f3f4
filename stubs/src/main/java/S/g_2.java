// Compose's Alignment.Horizontal under the name the app's decompiled files call it by.
package S;

public final class g_2 {
    public final androidx.compose.ui.Alignment.Horizontal real;

    public g_2(androidx.compose.ui.Alignment.Horizontal real) {
        this.real = real;
    }
}
