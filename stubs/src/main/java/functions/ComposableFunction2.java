// Kotlin's Function2 under the invented name some of the app's files use (a composable body: composer, changed); E1.e_2 is the same type under its obfuscated name.
package functions;

public interface ComposableFunction2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    Object invoke(Object composer, Object changed);
}
