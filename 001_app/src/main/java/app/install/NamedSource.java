package app.install;

public final class NamedSource {
    public final kotlin.jvm.functions.Function0<java.io.InputStream> loader;
    public final String name;

    /**
     * Only name goes through F1.j_2.e. loader is stored as given.
     */
    public NamedSource(String name, kotlin.jvm.functions.Function0<java.io.InputStream> loader) {
        F1.j_2.e(name, "name");
        this.name = name;
        this.loader = loader;
    }
}
