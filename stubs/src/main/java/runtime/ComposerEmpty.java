// Composer.Empty under the invented name some of the app's files use; G.l_2.a is the same value under its obfuscated name.
package runtime;

public final class ComposerEmpty {
    public static final Object INSTANCE = G.l_2.a;

    private ComposerEmpty() {
    }
}
