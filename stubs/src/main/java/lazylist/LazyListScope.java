// Compose's LazyItemScope under the invented name some of the app's files use.
package lazylist;

public final class LazyListScope {
    public final androidx.compose.foundation.lazy.LazyItemScope real;

    public LazyListScope(androidx.compose.foundation.lazy.LazyItemScope real) {
        this.real = real;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LazyListScope && ((LazyListScope) other).real == real;
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }
}
