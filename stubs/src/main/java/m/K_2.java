// Compose's InfiniteTransition under the name the app's decompiled files call it by.
package m;

public final class K_2 {
    public final androidx.compose.animation.core.InfiniteTransition real;

    public K_2(androidx.compose.animation.core.InfiniteTransition real) {
        this.real = real;
    }
}
