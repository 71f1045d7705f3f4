// Adapter for kotlin.Pair (obfuscated name s1.f_2; kotlin.Pair is final): d is first, e is second.
package s1;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class f_2<A, B> implements Serializable {
    public final A d;
    public final B e;

    public f_2(A first, B second) {
        this.d = first;
        this.e = second;
    }

    public A getFirst() { return d; }

    public B getSecond() { return e; }

    public A component1() { return d; }

    public B component2() { return e; }

    @Override
    public boolean equals(Object other) {
        return other instanceof f_2 && Intrinsics.areEqual(d, ((f_2<?, ?>) other).d) && Intrinsics.areEqual(e, ((f_2<?, ?>) other).e);
    }

    @Override
    public int hashCode() { return (d == null ? 0 : d.hashCode()) * 31 + (e == null ? 0 : e.hashCode()); }

    @Override
    public String toString() { return new kotlin.Pair<>(d, e).toString(); }
}
