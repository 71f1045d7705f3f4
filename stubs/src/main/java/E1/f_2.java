// Kotlin's Function3 under the name the app's decompiled files call it by (h: invoke).
package E1;

public interface f_2 extends functions.Action3 {
    Object h(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return h(p1, p2, p3);
    }
}
