// Compose's empty Modifier under the invented name some of the app's files use (the modifier package); the same value as ui.ModifierCompanion.INSTANCE.
package modifier;

public final class ModifierCompanion {
    public static final ui.ModifierCompanion INSTANCE = ui.ModifierCompanion.INSTANCE;

    private ModifierCompanion() {
    }
}
