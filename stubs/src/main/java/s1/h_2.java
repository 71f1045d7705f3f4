// Adapter for kotlin.Result.Failure (obfuscated name s1.h_2; the real one is final): a failed result holding its exception.
package s1;

import java.io.Serializable;

public final class h_2 implements Serializable, base.Failure {
    public final Throwable a;

    public h_2(Throwable exception) { this.a = exception; }

    @Override
    public boolean equals(Object other) { return other instanceof h_2 && a.equals(((h_2) other).a); }

    @Override
    public int hashCode() { return a.hashCode(); }

    @Override
    public String toString() { return "Failure(" + a + ")"; }
}
