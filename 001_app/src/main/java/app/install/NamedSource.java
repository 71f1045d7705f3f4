package app.install;

public final class NamedSource {
    public final kotlin.jvm.functions.Function0<java.io.InputStream> loader;
    public final String name;

    /**
     * Only name goes through Intrinsics.checkNotNullParameter. loader is stored as given.
     */
    public NamedSource(String name, kotlin.jvm.functions.Function0<java.io.InputStream> loader) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.loader = loader;
    }
}
