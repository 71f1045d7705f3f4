package app.install;

import D.J0_2;

/**
 * Draws its text with J0_2.b. Both kind values take identical paths, so kind only picks between
 * two copies of the same call.
 */
public final class TextContent implements E1.e_2 {
    public final int kind;
    public final String text;

    /**
     * Argument order is string then kind, the reverse of ScreenContent's constructor.
     */
    public TextContent(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                G.p_2 composer = (G.p_2) obj;
                // When the low two bits of the second argument are 2 and z() is true, N() runs and
                // no text is drawn.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.z()) {
                    String str = this.text;
                    J0_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.N();
                    break;
                }
            default:
                G.p_2 composer2 = (G.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.z()) {
                    String str2 = this.text;
                    J0_2.b(str2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                    break;
                } else {
                    composer2.N();
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
