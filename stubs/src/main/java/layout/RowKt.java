// Compose's Row measure policy under the invented name some of the app's files use.
package layout;

public final class RowKt {
    private RowKt() {
    }

    public static RowMeasurePolicy rowMeasurePolicy(MeasureBlock spacing, ui.VerticalAlignment alignment, androidx.compose.runtime.Composer composer, int changed) {
        return new RowMeasurePolicy(androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(spacing.getReal(), alignment.real, composer, changed));
    }
}
