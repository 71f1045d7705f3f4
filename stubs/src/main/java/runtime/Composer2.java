// Compose's Composer under the invented name some of the app's files use; one type with G.p_2.
package runtime;

import androidx.compose.runtime.Composer;

public class Composer2 extends G.p_2 {
    public Composer2(Composer real) {
        super(real);
    }
}
