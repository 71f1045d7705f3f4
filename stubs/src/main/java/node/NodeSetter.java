// A ComposeUiNode property setter under the invented name some of the app's files use; q0.h_2 is the same type under its obfuscated name.
package node;

public class NodeSetter {
    public final kotlin.jvm.functions.Function2 real;

    public NodeSetter(kotlin.jvm.functions.Function2 real) {
        this.real = real;
    }
}
