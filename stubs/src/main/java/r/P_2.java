// Compose's RowScope under the name the app's decompiled files call it by (a: weight 1, filling).
package r;

public final class P_2 {
    public final androidx.compose.foundation.layout.RowScope real;

    public P_2(androidx.compose.foundation.layout.RowScope real) {
        this.real = real;
    }

    public static androidx.compose.ui.Modifier a() {
        return layout.RowModifiers.fill();
    }
}
