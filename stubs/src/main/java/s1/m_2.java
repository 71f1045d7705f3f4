// Adapter for kotlin.Unit (obfuscated name s1.m_2): a is Unit.INSTANCE.
package s1;

import kotlin.Unit;

public final class m_2 {
    public static final Unit a = Unit.INSTANCE;
}
