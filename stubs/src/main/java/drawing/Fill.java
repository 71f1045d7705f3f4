// Compose's Fill draw style under the invented name some of the app's files use.
package drawing;

public final class Fill {
    public static final Fill DEFAULT = new Fill();

    private Fill() {
    }
}
