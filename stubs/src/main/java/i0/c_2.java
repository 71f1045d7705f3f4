// Adapter for kotlin.io.CloseableKt (obfuscated name i0.c_2): x is closeFinally; v is Compose's Modifier.clip.
package i0;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class c_2 {
    public static void x(Closeable closeable, Throwable cause) { CloseableKt.closeFinally(closeable, cause); }

    public static S.q_2 v(androidx.compose.ui.Modifier modifier, androidx.compose.ui.graphics.Shape shape) {
        return S.q_2.of(androidx.compose.ui.draw.ClipKt.clip(modifier, shape));
    }
}
