// Restart lambdas of Compose library composables under the name the app's decompiled files call them by (kind 5: Canvas).
package D;

public final class H0_2 implements kotlin.jvm.functions.Function2 {
    public final int changed;
    public final int kind;
    public final Object first;
    public final Object second;

    public H0_2(int changed, int kind, Object first, Object second) {
        this.changed = changed;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object composer, Object changedArg) {
        androidx.compose.foundation.CanvasKt.Canvas((androidx.compose.ui.Modifier) first, (kotlin.jvm.functions.Function1) second,
                (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
