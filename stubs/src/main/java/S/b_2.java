// Compose's Alignment constants under the names the app's decompiled files call them by (h: Center, n: CenterVertically, o: Bottom).
package S;

import androidx.compose.ui.Alignment;

public final class b_2 {
    public static final i_2 h = new i_2(Alignment.Companion.getCenter());
    public static final h_2 n = new h_2(Alignment.Companion.getCenterVertically());
    public static final h_2 o = new h_2(Alignment.Companion.getBottom());

    private b_2() {
    }
}
