// Kotlin's Function1 under the name the app's decompiled files call it by (k: invoke).
package E1;

public interface c_2 extends functions.Reducer {
    Object k(Object p);

    @Override
    default Object reduce(Object p) {
        return k(p);
    }
}
