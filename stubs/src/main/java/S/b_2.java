// Compose's Alignment constants under the names the app's decompiled files call them by (h: Center, n: CenterVertically, o: Bottom, p: Start, q: CenterHorizontally).
package S;

import androidx.compose.ui.Alignment;

public final class b_2 {
    public static final i_2 h = new i_2(Alignment.Companion.getCenter());
    public static final h_2 n = new h_2(Alignment.Companion.getCenterVertically());
    public static final h_2 o = new h_2(Alignment.Companion.getBottom());
    public static final g_2 p = new g_2(Alignment.Companion.getStart());
    public static final g_2 q = new g_2(Alignment.Companion.getCenterHorizontally());

    private b_2() {
    }
}
