// Compose's TweenSpec under the name the app's decompiled files call it by.
package m;

public final class n0 {
    public final androidx.compose.animation.core.TweenSpec<Float> real;

    public n0(androidx.compose.animation.core.TweenSpec<Float> real) {
        this.real = real;
    }
}
