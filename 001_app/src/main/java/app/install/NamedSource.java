package app.install;

public final class NamedSource {
    public final E1.a_2 loader;
    public final String name;

    /**
     * Only name goes through F1.j_2.e. loader is stored as given.
     */
    public NamedSource(String name, E1.a_2 loader) {
        F1.j_2.e(name, "name");
        this.name = name;
        this.loader = loader;
    }
}
