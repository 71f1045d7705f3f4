/*
 * Draw callback for a canvas: it computes two endpoints from the draw scope's c() value and makes
 * one dashed drawScope.u call in the stored color.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function1;
import android.graphics.DashPathEffect;

// Draws a vertical dashed line through the horizontal centre of the canvas
public final class DashedCenterLine implements Function1 {
    public final long color;

    public DashedCenterLine(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object o) {
        b0.d_2 drawScope = (b0.d_2) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        float centerX = Y.f_2.d(drawScope.c()) / 2;
        long start = a.a_2.d(centerX, 0.0f);
        float centerX2 = Y.f_2.d(drawScope.c()) / 2;
        // Both endpoints share x, half of Y.f_2.d(c()). The start is at y 0 and the end's y comes
        // from Y.f_2.b(c()). The two equal l0(4) entries make dashes and gaps the same length.
        drawScope.u(this.color, start, a.a_2.d(centerX2, Y.f_2.b(drawScope.c())), drawScope.l0(2), 0, new Z.k_2(new DashPathEffect(new float[]{drawScope.l0(4), drawScope.l0(4)}, 0.0f)), 1.0f, null, 3);
        return kotlin.Unit.INSTANCE;
    }
}
