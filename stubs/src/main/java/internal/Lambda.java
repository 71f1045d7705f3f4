// Kotlin's Lambda base class under the invented name some of the app's files use (arity only).
package internal;

public abstract class Lambda {
    public final int arity;

    protected Lambda(int arity) {
        this.arity = arity;
    }
}
