// ComposeUiNode under the invented name some of the app's files use (its Companion).
package node;

public final class UiNode {
    public static final Object Companion = androidx.compose.ui.node.ComposeUiNode.Companion;

    private UiNode() {
    }
}
