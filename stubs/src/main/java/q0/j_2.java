// ComposeUiNode's companion under the name the app's decompiled files call it by.
package q0;

public final class j_2 {
    public static final Object c = androidx.compose.ui.node.ComposeUiNode.Companion;

    private j_2() {
    }
}
