// Compose's Column MeasurePolicy under the name the app's decompiled files call it by.
package r;

public final class u_2 extends measure.MeasurePolicy2 {
    public u_2(androidx.compose.ui.layout.MeasurePolicy real) {
        super(real);
    }
}
