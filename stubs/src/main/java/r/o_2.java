// Compose's Box measure policy under the name the app's decompiled files call it by (e).
package r;

public final class o_2 {
    private o_2() {
    }

    public static o0.G_2 e(S.i_2 alignment, boolean propagateMinConstraints) {
        return new o0.G_2(androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment.real, propagateMinConstraints));
    }
}
