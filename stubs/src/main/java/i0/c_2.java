// Adapter for Compose's Modifier.clip (obfuscated name i0.c_2): v.
package i0;

public final class c_2 {
    public static androidx.compose.ui.Modifier v(androidx.compose.ui.Modifier modifier, androidx.compose.ui.graphics.Shape shape) {
        return androidx.compose.ui.draw.ClipKt.clip(modifier, shape);
    }
}
