/*
 * Canvas draw callback that strokes a captured path with a given color and stroke width. The path
 * is scaled so its coordinate space fits the canvas width. The transform is saved before scaling
 * and restored afterwards.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function1;
import platform.NetworkContext;
import drawing.DrawScope;
import drawing.Stroke;
import render.DrawTransform;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import measure.SizeKt;
import graphics.Path;

public final class PainterDrawer implements Function1 {
    public final Path path;
    public final long color;
    public final float strokeWidth;

    public PainterDrawer(Path path, long color, float strokeWidth) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    @Override // Function1
    public final Object invoke(Object scopeArg) {
        Path path = this.path;
        long color = this.color;
        float strokeWidth = this.strokeWidth;
        DrawScope drawScope = (DrawScope) scopeArg;
        Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        // The icon paths are laid out on a 24-unit grid.
        float scale = SizeKt.widthOf(drawScope.size()) / 24.0f;
        DrawTransform drawContext = drawScope.drawContext();
        long saveState = drawContext.saveState();
        drawContext.getCanvas().save();
        try {
            ((NetworkContext) drawContext.transform).scale(scale, scale, 0L);
            drawScope.drawPath(path, color, 1.0f, new Stroke(strokeWidth, 1, 1, 18), null, 3);
            return Unit.INSTANCE;
        } finally {
            drawContext.getCanvas().restore();
            drawContext.restoreState(saveState);
        }
    }
}
