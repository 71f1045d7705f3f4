package app.install;

import kotlin.jvm.functions.Function3;

/** Composable lambdas built once: cachedLambda is the notice's "知道了" label. */
public final class ComposableCache {
    public static final Function3 cachedLambda = GotItButtonContent.INSTANCE;

    private ComposableCache() {
    }
}
