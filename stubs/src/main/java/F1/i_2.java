// The owner class the app's function references name (obfuscated name F1.i_2).
package F1;

public final class i_2 {
    private i_2() {
    }
}
