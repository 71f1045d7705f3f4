/*
 * Wraps one of six deferred actions, chosen by kind, in a no-argument function. Kinds 0 and 1 open
 * an InputStream from a content Uri or an asset path through CarInstaller's app context. The other
 * kinds pass a value from source to a callback reached through ext and return Unit. Any throwable
 * raised inside is rethrown unchanged, so a checked IOException escapes invoke without being
 * declared.
 */
package app.install;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * Opens input streams from content URIs or assets, or forwards a value to a callback,
 * depending on {@link #kind}.
 */
public final class StreamOpener implements Function0 {
    public final int kind;
    public final Object ext;
    public final Object source;

    /**
     * ext and source are untyped. Each kind casts them to the types it needs, and a mismatch
     * throws ClassCastException.
     */
    public StreamOpener(Object ext, int kind, Object source) {
        this.kind = kind;
        this.ext = ext;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    InputStream openInputStream = ((CarInstaller) this.ext).appContext.getContentResolver().openInputStream((Uri) this.source);
                    // A null stream is turned into an IOException, so callers get either a stream
                    // or an exception.
                    if (openInputStream == null) {
                        throw new IOException("打不开这个文件");
                    }
                    return openInputStream;
                }
                case 1: {
                    InputStream openInputStream = ((CarInstaller) this.ext).appContext.getAssets().open((String) this.source);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(openInputStream, "open(...)");
                    return openInputStream;
                }
                case 2: {
                    // Passes the host-port's toString text to the callback, not the object itself.
                    String text = ((HostPort) this.source).toString();
                    ((Function1) this.ext).invoke(text);
                    return kotlin.Unit.INSTANCE;
                }
                case 3: {
                    // Reads the state's value at call time, so the callback sees the latest text
                    // rather than the value held when this function was built.
                    String value = (String) ((MutableState) this.source).getValue();
                    ((Function1) this.ext).invoke(value);
                    return kotlin.Unit.INSTANCE;
                }
                case 4: {
                    ((app.auth.ui.S_2) this.ext).b.invoke((String) this.source);
                    return kotlin.Unit.INSTANCE;
                }
                default: {
                    ((app.auth.ui.S_2) this.ext).g.invoke((Set) this.source);
                    return kotlin.Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
