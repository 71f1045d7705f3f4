// Compose's CompositionLocalMap under the invented name some of the app's files use; G.n0 is the same type under its obfuscated name.
package runtime;

public class LocalMap {
    public final androidx.compose.runtime.CompositionLocalMap real;

    public LocalMap(androidx.compose.runtime.CompositionLocalMap real) {
        this.real = real;
    }
}
