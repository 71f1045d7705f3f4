// Compose's TextAlign under the invented name some of the app's files use (d: its value, 3 Center).
package style;

public class TextAlignment {
    public final int d;

    public TextAlignment(int value) {
        this.d = value;
    }
}
