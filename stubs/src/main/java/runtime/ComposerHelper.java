// Compose runtime helpers under the invented name some of the app's files use (updateChangedFlags; set: Updater.set).
package runtime;

public final class ComposerHelper {
    private ComposerHelper() {
    }

    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static void set(kotlin.jvm.functions.Function2 setter, androidx.compose.runtime.Composer composer, Object value) {
        G.d_2.O(setter, composer, value);
    }
}
