// The ComposeUiNode factory under the name the app's decompiled files call it by.
package q0;

public final class n_2 extends node.NodeFactory {
    public n_2(kotlin.jvm.functions.Function0 real) {
        super(real);
    }
}
