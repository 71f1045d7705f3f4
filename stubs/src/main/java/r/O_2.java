// Compose's Row MeasurePolicy under the name the app's decompiled files call it by.
package r;

public final class O_2 extends measure.MeasurePolicy2 {
    public O_2(androidx.compose.ui.layout.MeasurePolicy real) {
        super(real);
    }
}
