// Adapter for kotlin.Triple (obfuscated name s1.k_2; the real one is final): d, e and f are first, second and third.
package s1;

import java.io.Serializable;

public final class k_2<A, B, C> implements Serializable {
    public final A d;
    public final B e;
    public final C f;

    public k_2(A first, B second, C third) {
        this.d = first;
        this.e = second;
        this.f = third;
    }

    @Override
    public String toString() { return new kotlin.Triple<>(d, e, f).toString(); }
}
