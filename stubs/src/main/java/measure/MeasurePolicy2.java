// Compose's MeasurePolicy under the invented name some of the app's files use; o0.G_2 is the same type under its obfuscated name.
package measure;

public class MeasurePolicy2 {
    public final androidx.compose.ui.layout.MeasurePolicy real;

    public MeasurePolicy2(androidx.compose.ui.layout.MeasurePolicy real) {
        this.real = real;
    }
}
