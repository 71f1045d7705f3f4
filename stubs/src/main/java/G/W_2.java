// Compose runtime markers under the name the app's decompiled files call them by (i: the structural-equality state policy).
package G;

public class W_2 {
    public static final W_2 i = new W_2();
}
