// Compose's RowScope.weight under the invented name some of the app's files use (fill: weight 1, filling).
package layout;

public final class RowModifiers {
    private RowModifiers() {
    }

    public static androidx.compose.ui.Modifier fill() {
        return androidx.compose.foundation.layout.RowScopeInstance.INSTANCE.weight(androidx.compose.ui.Modifier.Companion, 1f, true);
    }
}
