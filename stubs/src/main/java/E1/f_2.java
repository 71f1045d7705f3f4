// Kotlin's Function3 under the name the app's decompiled files call it by (h: invoke); a Composer the runtime hands in is wrapped as G.p_2.
package E1;

public interface f_2 extends functions.Action3 {
    Object h(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return h(p1, G.p_2.wrap(p2), p3);
    }
}
