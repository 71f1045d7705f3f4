// Compose's CompositionLocalMap under the name the app's decompiled files call it by.
package G;

public final class n0 extends runtime.LocalMap {
    public n0(androidx.compose.runtime.CompositionLocalMap real) {
        super(real);
    }
}
