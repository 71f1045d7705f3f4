// Compose's MeasurePolicy under the name the app's decompiled files call it by.
package o0;

public final class G_2 {
    public final androidx.compose.ui.layout.MeasurePolicy real;

    public G_2(androidx.compose.ui.layout.MeasurePolicy real) {
        this.real = real;
    }
}
