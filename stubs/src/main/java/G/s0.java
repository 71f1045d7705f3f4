// Compose's recompose scope under the name the app's decompiled files call it by: d is the restart lambda, read when the scope reruns.
package G;

import androidx.compose.runtime.ScopeUpdateScope;

public final class s0 {
    public functions.ComposableFunction2 d;

    public s0(ScopeUpdateScope real) {
        real.updateScope((composer, changed) -> {
            d.invoke(p_2.wrap(composer), changed);
            return kotlin.Unit.INSTANCE;
        });
    }
}
