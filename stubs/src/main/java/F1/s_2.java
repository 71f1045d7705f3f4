// Adapter for kotlin.jvm.internal.Ref.IntRef (obfuscated name F1.s_2; the real one is final): d is element.
package F1;

public final class s_2 {
    public int d;
}
