// Compose's Column measure policy under the name the app's decompiled files call it by (a: arrangement, horizontal alignment).
package r;

public final class s_2 {
    private s_2() {
    }

    public static u_2 a(androidx.compose.foundation.layout.Arrangement.Vertical arrangement, S.g_2 alignment, androidx.compose.runtime.Composer composer, int changed) {
        return new u_2(androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, alignment.real, composer, changed));
    }
}
