// Adapter for kotlin.jvm.functions.Function1 (obfuscated name E1.c_2): k is invoke.
package E1;

import kotlin.jvm.functions.Function1;

public interface c_2 extends Function1<Object, Object> {
    Object k(Object p1);

    @Override
    default Object invoke(Object p1) { return k(p1); }
}
