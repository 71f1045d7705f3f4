// Compose's node key-hash setter under the invented name some of the app's files use (applyKeyHash).
package foundation;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    public static void applyKeyHash(int hash, androidx.compose.runtime.Composer composer, int value, node.NodeSetter setter) {
        B.m_2.m(hash, composer, value, setter);
    }
}
