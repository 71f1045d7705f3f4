// Adapter for kotlin.Result (obfuscated name s1.i_2): a is exceptionOrNull.
package s1;

public final class i_2 {
    public static Throwable a(Object result) { return result instanceof h_2 ? ((h_2) result).a : null; }
}
