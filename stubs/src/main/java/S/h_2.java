// Compose's Alignment.Vertical under the name the app's decompiled files call it by.
package S;

public final class h_2 {
    public final androidx.compose.ui.Alignment.Vertical real;

    public h_2(androidx.compose.ui.Alignment.Vertical real) {
        this.real = real;
    }
}
