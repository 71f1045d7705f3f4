// Compose's Box measure policy (e) and Spacer (a: modifier first) under the name the app's decompiled files call them by.
package r;

public final class o_2 {
    private o_2() {
    }

    public static void a(androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed) {
        c_2.a(composer, modifier);
    }

    public static o0.G_2 e(S.i_2 alignment, boolean propagateMinConstraints) {
        return new o0.G_2(androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment.real, propagateMinConstraints));
    }
}
