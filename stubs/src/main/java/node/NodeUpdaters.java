// ComposeUiNode's factory and setters under the invented names some of the app's files use.
package node;

public final class NodeUpdaters {
    public static final NodeFactory constructor = q0.i_2.b;
    public static final NodeSetter setModifier = q0.i_2.c;
    public static final NodeSetter setLocalMap = q0.i_2.d;
    public static final NodeSetter setMeasurePolicy = q0.i_2.e;
    public static final NodeSetter setKeyHash = q0.i_2.f;

    private NodeUpdaters() {
    }
}
