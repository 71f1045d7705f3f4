// Kotlin's Function2 under the name the app's decompiled files call it by (i: invoke); a Composer the runtime hands in is wrapped as G.p_2.
package E1;

public interface e_2 extends functions.ComposableFunction2 {
    Object i(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return i(G.p_2.wrap(p1), p2);
    }
}
