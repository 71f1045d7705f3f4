// Compose's Composer under the invented name some of the app's files use; one type with G.p_2 (inserting and compoundKeyHash kept current).
package runtime;

import androidx.compose.runtime.Composer;

public class Composer2 extends G.p_2 {
    public boolean inserting;
    public int compoundKeyHash;

    public Composer2(Composer real) {
        super(real);
    }

    @Override
    protected void synced() {
        inserting = O_3;
        compoundKeyHash = P;
    }

    public boolean skipping() {
        return real.getSkipping();
    }

    public LocalMap currentState() {
        return m();
    }

    public void end(boolean isNode) {
        q(isNode);
    }

    public void createNode(node.NodeFactory factory) {
        real.createNode(factory.real);
    }

    public void endReplaceableGroup(boolean isNode) {
        q(isNode);
    }

    public Object consume(G.V0_2 key) {
        return k(key);
    }

    public Object consume(LocalKey key) {
        return key.read(real);
    }
}
