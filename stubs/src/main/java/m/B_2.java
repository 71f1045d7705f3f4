// Compose's easing curves under the name the app's decompiled files call them by (c: LinearEasing).
package m;

public final class B_2 {
    public static final androidx.compose.animation.core.Easing c = androidx.compose.animation.core.EasingKt.getLinearEasing();

    private B_2() {
    }
}
