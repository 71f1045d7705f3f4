/*
 * Coroutine body that loads a downsampled image from a content URI string. It reads the content
 * twice through the context's ContentResolver: first with inJustDecodeBounds to learn the
 * dimensions, then with an inSampleSize derived from them. The decoded bitmap is wrapped in a
 * BitmapAsset. Any failure inside the load becomes a null result instead of being thrown.
 */
package app.auth.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import kotlin.jvm.functions.Function2;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import graphics.BitmapAsset;
import kotlin.io.CloseableKt;

public final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String path;
    public final Context context;

    public LoadBitmapCoroutine(String path, Context context, Continuation continuation) {
        super(2, continuation);
        this.path = path;
        this.context = context;
    }

    @Override // SuspendLambda
    public final Continuation create(Object scope, Continuation continuation) {
        LoadBitmapCoroutine loadBitmapCoroutine = new LoadBitmapCoroutine(this.path, this.context, continuation);
        loadBitmapCoroutine.scope = scope;
        return loadBitmapCoroutine;
    }

    @Override // Function2
    public final Object invoke(Object scopeArg, Object continuationArg) {
        // Runs the whole load on the calling thread. The body has no suspension points, so the
        // returned value is the final result.
        return ((LoadBitmapCoroutine) create(scopeArg, (Continuation) continuationArg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object outcome) {
        // Rethrows only a failure handed in on resumption. This call sits outside the try, so it
        // is the one path that lets an exception escape.
        kotlin.ResultKt.throwOnFailure(outcome);
        String path = this.path;
        Context context = this.context;
        Object result;
        try {
            Uri uri = Uri.parse(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // openInputStream may return null. In that case no bounds are read and the options
            // keep the dimensions they were constructed with.
            InputStream boundsStream = context.getContentResolver().openInputStream(uri);
            if (boundsStream != null) {
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } catch (Throwable th) {
                    // The error is handed to closeFinally so the stream is closed before the error
                    // is rethrown.
                    CloseableKt.closeFinally(boundsStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(boundsStream, null);
            }
            // Largest power-of-two sample size that keeps the longer edge at 480 px or more.
            int sampleSize = 1;
            // The division is integer. For a 4000×3000 image the loop tests 2000, 1000 and 500,
            // all at least 480, then stops at 250, leaving sampleSize 8 and a decoded size near
            // 500×375.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= 480) {
                sampleSize *= 2;
            }
            // The stream is opened a second time because the bounds pass consumed and closed the
            // first one.
            InputStream stream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = null;
            if (stream != null) {
                try {
                    BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
                    sampledOptions.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(stream, null, sampledOptions);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(stream, th);
                    throw th;
                }
                CloseableKt.closeFinally(stream, null);
            }
            // A missing stream and a stream that BitmapFactory cannot decode both end here as
            // null.
            result = bitmap != null ? new BitmapAsset(bitmap) : null;
        } catch (Throwable error) {
            // Catching Throwable also captures the exceptions that the inner catch blocks rethrow
            // after closing their streams.
            result = kotlin.ResultKt.createFailure(error);
        }
        // Failures collapse to null, so callers get the same value for an unreadable URI as for
        // content that could not be decoded.
        return !(result instanceof Failure) ? result : null;
    }
}
