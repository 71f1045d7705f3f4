package app.install;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies each shared Uri into pendingDir. Readable apk files are kept in pendingFiles, and the
 * rest are reported in the notice.
 */
public final class ScanUrisJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final List uris;
    public final CarInstaller repo;

    public ScanUrisJob(List uris, CarInstaller repo, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.uris = uris;
        this.repo = repo;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        ScanUrisJob job = new ScanUrisJob(this.uris, this.repo, continuation);
        job.scope = scope;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ScanUrisJob job = (ScanUrisJob) create(scope, (kotlin.coroutines.Continuation) continuation);
        job.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        kotlin.ResultKt.throwOnFailure(resumeValue);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ArrayList<String> nonApkNames = new ArrayList<>();
        ArrayList<String> errorMessages = new ArrayList<>();
        for (Uri uri : (List<Uri>) this.uris) {
            String displayName = this.repo.resolveDisplayName(uri);
            // idCounter gives each copy its own name, so files from several shares do not collide.
            File cacheFile = new File(this.repo.pendingDir, this.repo.idCounter.incrementAndGet() + ".bin");

            Object result;
            try {
                InputStream input = this.repo.appContext.getContentResolver().openInputStream(uri);
                if (input == null) {
                    throw new IOException();
                }
                long copied;
                try {
                    FileOutputStream output = new FileOutputStream(cacheFile);
                    try {
                        copied = kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
                    } catch (Throwable th) {
                        kotlin.io.CloseableKt.closeFinally(output, th);
                        throw th;
                    }
                    kotlin.io.CloseableKt.closeFinally(output, null);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(input, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(input, null);
                result = Long.valueOf(copied);
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }

            boolean isError = result instanceof kotlin.Result.Failure;
            // A file is kept only when the copy finished and the package manager can parse it as
            // an archive.
            if (!isError && this.repo.appContext.getPackageManager().getPackageArchiveInfo(cacheFile.getPath(), 0) != null) {
                // pendingFiles is shared, so every access here holds its lock.
                synchronized (this.repo.pendingFiles) {
                    this.repo.pendingFiles.add(new kotlin.Pair(cacheFile, displayName));
                    continue;
                }
            }
            // Unreadable and non-apk files are deleted. Their names go to two separate notice
            // lines.
            cacheFile.delete();
            (isError ? errorMessages : nonApkNames).add(displayName);
        }

        int n;
        synchronized (this.repo.pendingFiles) {
            n = this.repo.pendingFiles.size();
        }

        kotlinx.coroutines.flow.MutableStateFlow flow = this.repo.state;
        Object current;
        UiState curr;
        Route batch;
        String s;
        do {
            current = flow.getValue();
            curr = (UiState) current;
            // With nothing pending the batch is cleared; otherwise the current batch is kept.
            batch = n == 0 ? null : curr.pendingRoute;
            String notApkText = !nonApkNames.isEmpty()
                    ? "「" + kotlin.collections.CollectionsKt.joinToString(nonApkNames, "、", "", "", -1, "...", null) + "」不是安装包，没法装到车机"
                    : null;
            String unreadableText = !errorMessages.isEmpty()
                    ? "「" + kotlin.collections.CollectionsKt.joinToString(errorMessages, "、", "", "", -1, "...", null) + "」读不了，请在原来的 App 里重新分享"
                    : null;
            String[] texts = {notApkText, unreadableText};
            ArrayList<String> lines = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                String text = texts[i];
                if (text != null) {
                    lines.add(text);
                }
            }
            s = kotlin.collections.CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
            // When every Uri was accepted, the previous notice stays instead of being blanked.
            if (s.length() == 0) {
                s = curr.notice;
            }
        } while (!flow.compareAndSet(current, UiState.copy(curr, null, null, false, null, false, 0, null,
                null, false, null, false, null, batch, n, s, 4095)));
        // Pending files are processed right away only when car details are already known.
        if (((UiState) this.repo.state.getValue()).getCarDetails() != null) {
            this.repo.flushPendingInstalls();
        }
        return kotlin.Unit.INSTANCE;
    }
}
