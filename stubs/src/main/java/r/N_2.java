// Compose's Row measure policy under the name the app's decompiled files call it by (a: arrangement, vertical alignment).
package r;

public final class N_2 {
    private N_2() {
    }

    public static O_2 a(androidx.compose.foundation.layout.Arrangement.Horizontal arrangement, S.h_2 alignment, androidx.compose.runtime.Composer composer, int changed) {
        return new O_2(androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, alignment.real, composer, changed));
    }
}
