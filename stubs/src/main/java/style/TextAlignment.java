// Compose's TextAlign under the invented name some of the app's files use (d: its value, 3 Center).
package style;

public final class TextAlignment {
    public final int d;

    public TextAlignment(int value) {
        this.d = value;
    }
}
