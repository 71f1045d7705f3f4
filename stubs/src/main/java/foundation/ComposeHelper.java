// Compose's node key-hash setter (applyKeyHash) and the compiler's outlined string concatenation (format) under the invented name some of the app's files use.
package foundation;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static void applyKeyHash(int hash, androidx.compose.runtime.Composer composer, int value, kotlin.jvm.functions.Function2 setter) {
        B.m_2.m(hash, composer, value, setter);
    }
}
