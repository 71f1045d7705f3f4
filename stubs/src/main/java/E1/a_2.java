// Adapter for kotlin.jvm.functions.Function0 (obfuscated name E1.a_2): e is invoke.
package E1;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
    R e();

    @Override
    default R invoke() { return e(); }
}
