// Kotlin's Function1 under the invented name some of the app's files use; E1.c_2 is the same type under its obfuscated name.
package functions;

public interface Reducer extends kotlin.jvm.functions.Function1<Object, Object> {
    Object reduce(Object p);

    @Override
    default Object invoke(Object p) {
        return reduce(p);
    }
}
