// Kotlin's Function0 under the invented name some of the app's files use; E1.a_2 is the same type under its obfuscated name.
package functions;

public interface Action0 extends kotlin.jvm.functions.Function0<Object> {
    @Override
    Object invoke();
}
