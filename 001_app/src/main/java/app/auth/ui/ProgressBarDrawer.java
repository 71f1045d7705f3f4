/*
 * Canvas draw callback for a segmented progress bar. It fits as many fixed-width rounded segments
 * as the width allows and gives the first share of them, in proportion to fraction, the active
 * color. The rest get the inactive color.
 */
package app.auth.ui;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import kotlin.jvm.functions.Function1;
import drawing.DrawScope;
import drawing.Fill;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import measure.SizeKt;

public final class ProgressBarDrawer implements Function1 {
    public final Float fraction;
    public final long activeColor;
    public final long inactiveColor;

    public ProgressBarDrawer(Float fraction, long activeColor, long inactiveColor) {
        this.fraction = fraction;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    @Override // Function1
    public final Object invoke(Object scopeArg) {
        DrawScope drawScope = (DrawScope) scopeArg;
        Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        float segmentWidth = drawScope.toPx(6);
        float gap = drawScope.toPx(3);
        // One gap is added to the width because the last segment has no gap after it. If toPx
        // gives 12 and 6 on a 100 px canvas, (100 + 6) / 18 gives 5 segments taking 84 px, while 6
        // segments would need 102 px.
        int segmentCount = (int) ((SizeKt.widthOf(drawScope.size()) + gap) / (segmentWidth + gap));
        Number number = this.fraction;
        // A null fraction makes every segment inactive. The cast truncates, so 0.5 of 5 segments
        // gives 2 active segments, and a fraction above 1 colors all of them.
        int activeCount = number != null ? (int) (segmentCount * number.floatValue()) : 0;
        for (int i = 0; i < segmentCount; i++) {
            long color = i < activeCount ? this.activeColor : this.inactiveColor;
            long offset = OffsetKt.Offset(i * (segmentWidth + gap), 0.0f);
            long segmentSize = androidx.compose.ui.geometry.SizeKt.Size(segmentWidth, SizeKt.heightOf(drawScope.size()));
            float radius = drawScope.toPx(1.5f);
            drawScope.drawRoundRect(color, offset, segmentSize, CornerRadiusKt.CornerRadius(radius, radius), Fill.DEFAULT, 1.0f, null, 3);
        }
        return Unit.INSTANCE;
    }
}
