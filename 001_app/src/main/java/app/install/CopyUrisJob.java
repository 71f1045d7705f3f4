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
public final class CopyUrisJob extends y1.i_2 implements E1.e_2 {
    public Object scope;
    public final ArrayList pendingFiles;
    public final CarInstaller repo;

    public CopyUrisJob(ArrayList pendingFiles, CarInstaller repo, w1.d_2 continuation) {
        super(2, continuation);
        this.pendingFiles = pendingFiles;
        this.repo = repo;
    }

    @Override
    public final w1.d_2 b(Object obj, w1.d_2 continuation) {
        CopyUrisJob job = new CopyUrisJob(this.pendingFiles, this.repo, continuation);
        job.scope = obj;
        return job;
    }

    @Override
    public final Object i(Object p0, Object p1) {
        CopyUrisJob job = (CopyUrisJob) b((O1.A_2) p0, (w1.d_2) p1);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        O1.A_2 scope = (O1.A_2) this.scope;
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
