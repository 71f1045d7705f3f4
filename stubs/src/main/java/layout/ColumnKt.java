// Compose's Column measure policy under the invented name some of the app's files use.
package layout;

public final class ColumnKt {
    private ColumnKt() {
    }

    public static ColumnMeasurePolicy columnMeasurePolicy(MeasureBlock spacing, ui.HorizontalAlignment alignment, androidx.compose.runtime.Composer composer, int changed) {
        return new ColumnMeasurePolicy(androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(spacing.getReal(), alignment.real, composer, changed));
    }
}
