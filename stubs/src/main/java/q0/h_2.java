// A ComposeUiNode property setter under the name the app's decompiled files call it by.
package q0;

public final class h_2 extends node.NodeSetter {
    public h_2(kotlin.jvm.functions.Function2 real) {
        super(real);
    }
}
