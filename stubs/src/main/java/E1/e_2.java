// Kotlin's Function2 under the name the app's decompiled files call it by (i: invoke).
package E1;

public interface e_2 extends functions.ComposableFunction2 {
    Object i(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return i(p1, p2);
    }
}
