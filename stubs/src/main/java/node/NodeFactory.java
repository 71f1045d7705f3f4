// The ComposeUiNode factory under the invented name some of the app's files use; q0.n_2 is the same type under its obfuscated name.
package node;

public class NodeFactory {
    public final kotlin.jvm.functions.Function0 real;

    public NodeFactory(kotlin.jvm.functions.Function0 real) {
        this.real = real;
    }
}
