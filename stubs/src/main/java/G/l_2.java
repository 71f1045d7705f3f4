// Compose's Composer.Empty under the name the app's decompiled files call it by: G.p_2.I() gives a this for an empty slot.
package G;

public final class l_2 {
    public static final W_2 a = new W_2();

    private l_2() {
    }
}
