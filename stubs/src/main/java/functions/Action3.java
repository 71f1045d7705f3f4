// Kotlin's Function3 under the invented name some of the app's files use (a composable body with a receiver: scope, composer, changed); E1.f_2 is the same type under its obfuscated name.
package functions;

public interface Action3 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    @Override
    Object invoke(Object p1, Object p2, Object p3);
}
