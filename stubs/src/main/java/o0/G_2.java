// Compose's MeasurePolicy under the name the app's decompiled files call it by.
package o0;

public final class G_2 extends measure.MeasurePolicy2 {
    public G_2(androidx.compose.ui.layout.MeasurePolicy real) {
        super(real);
    }
}
