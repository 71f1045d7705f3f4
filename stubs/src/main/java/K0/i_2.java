// Compose's TextAlign under the name the app's decompiled files call it by (style.TextAlignment under its invented name).
package K0;

public final class i_2 extends style.TextAlignment {
    public i_2(int value) {
        super(value);
    }
}
