// Compose's RowScope.weight under the invented name some of the app's files use (fill: weight 1, filling).
package layout;

public final class RowModifiers {
    private RowModifiers() {
    }

    public static ui.Modifier2 fill() {
        return S.q_2.of(androidx.compose.foundation.layout.RowScopeInstance.INSTANCE.weight(androidx.compose.ui.Modifier.Companion, 1f, true));
    }
}
