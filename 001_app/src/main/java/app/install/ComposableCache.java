package app.install;

/** Composable lambdas built once: cachedLambda is the notice's "知道了" label. */
public final class ComposableCache {
    public static final O.a_2 cachedLambda = O.f_2.a(GotItButtonContent.INSTANCE);

    private ComposableCache() {
    }
}
