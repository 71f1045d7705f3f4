// The initial ScrollState of rememberScrollState under the name the app's decompiled files call it by.
package n;

import kotlin.jvm.functions.Function0;

public final class r0_2 implements Function0 {
    public final int initial;

    public r0_2(int initial) {
        this.initial = initial;
    }

    @Override
    public Object invoke() {
        return new w0_2(new androidx.compose.foundation.ScrollState(initial));
    }
}
