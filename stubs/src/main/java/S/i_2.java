// Compose's Alignment under the name the app's decompiled files call it by.
package S;

public class i_2 {
    public final androidx.compose.ui.Alignment real;

    public i_2(androidx.compose.ui.Alignment real) {
        this.real = real;
    }
}
