package app.install;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Copies each (TaskInfo, Uri) pair into filesCacheDir under the task id, then hands the file to
 * the install step.
 */
public final class CopyUrisJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final ArrayList pendingFiles;
    public final CarInstaller repo;

    public CopyUrisJob(ArrayList pendingFiles, CarInstaller repo, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.pendingFiles = pendingFiles;
        this.repo = repo;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        CopyUrisJob job = new CopyUrisJob(this.pendingFiles, this.repo, continuation);
        job.scope = scope;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CopyUrisJob job = (CopyUrisJob) create(scope, (kotlin.coroutines.Continuation) continuation);
        job.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        kotlin.ResultKt.throwOnFailure(resumeValue);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) pendingFiles) {
            TaskInfo task = (TaskInfo) pair.getFirst();
            Uri uri = (Uri) pair.getSecond();
            // The file is named by task id, so a second copy for the same task overwrites the
            // first.
            File destFile = new File(repo.filesCacheDir, String.valueOf(task.id));
            Serializable result;
            try {
                InputStream input = repo.appContext.getContentResolver().openInputStream(uri);
                // A null stream is turned into an exception so it is caught below like any other
                // read error.
                if (input == null) {
                    throw new IOException("打不开这个文件");
                }
                long copied;
                // The output is closed before the input. Each close gets the pending throwable
                // when one escapes.
                try {
                    FileOutputStream output = new FileOutputStream(destFile);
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
                result = (Serializable) kotlin.ResultKt.createFailure(th);
            }
            if (result instanceof kotlin.Result.Failure) {
                // The partial copy is removed so that a task that ends this way leaves no file
                // behind.
                destFile.delete();
                repo.updateTask(task.id, new StateReducer2(0, result));
            } else {
                repo.updateTask(task.id, new StateReducer(task, 3, destFile));
                repo.startInstallService();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
