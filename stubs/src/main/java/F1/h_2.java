// Adapter for kotlin.jvm.internal.FunctionReferenceImpl (obfuscated name F1.h_2): e is the bound receiver. Not a subclass
// of the real one, whose raw FunctionBase javac can't join with the typed E1 function interfaces the references implement.
package F1;

public abstract class h_2 {
    public final Object e;

    public h_2(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        this.e = receiver;
    }

    /** An unbound reference: no receiver. */
    public h_2(int arity, Class owner, String name, String signature, int flags) {
        this.e = null;
    }
}
