// Adapter for kotlin.random.Random (obfuscated name I1.e_2): e.a() is Random.Default.
package I1;

import kotlin.random.Random;

public final class e_2 {
    public static final e_2 e = new e_2();

    public Random a() { return Random.Default; }
}
