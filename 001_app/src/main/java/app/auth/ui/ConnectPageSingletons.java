package app.auth.ui;

/** The connect page's shared pieces. The address field's placeholder text is lost, so it has none. */
public final class ConnectPageSingletons {
    public static final Object placeholder = null;

    private ConnectPageSingletons() {
    }
}
