// Adapter for kotlin.io.CloseableKt (obfuscated name i0.c_2): x is closeFinally.
package i0;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class c_2 {
    public static void x(Closeable closeable, Throwable cause) { CloseableKt.closeFinally(closeable, cause); }
}
