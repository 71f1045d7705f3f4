// Compose's Composer.Empty under the invented name some of the app's files use (ComposerDefaults.empty).
package runtime;

public final class ComposerDefaults {
    public static final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();

    private ComposerDefaults() {
    }
}
