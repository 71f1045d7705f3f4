package app.install;

import java.io.File;
import java.io.Serializable;

/**
 * Caches the apk found at path for an existing task. It then either marks the task Waiting or
 * updates it with the cache result.
 */
public final class DownloadCheckJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CarInstaller repo;
    public final String label;
    public final String path;
    public final TaskInfo task;
    public Object scope;

    public DownloadCheckJob(CarInstaller repo, TaskInfo task, String path, String label, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repo = repo;
        this.task = task;
        this.path = path;
        this.label = label;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        DownloadCheckJob job = new DownloadCheckJob(this.repo, this.task, this.path, this.label, continuation);
        job.scope = scope;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DownloadCheckJob job = (DownloadCheckJob) create(scope, (kotlin.coroutines.Continuation) continuation);
        job.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long taskId = this.task.id;
        CarInstaller repo = this.repo;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Serializable cacheResult;
        try {
            cacheResult = repo.cacheApk(taskId, new StreamOpener(repo, 1, path));
        } catch (Throwable th) {
            cacheResult = (Serializable) kotlin.ResultKt.createFailure(th);
        }

        // On a kotlin.Result.Failure result, the partial <id>.apk is removed and the task is updated with the
        // label and that result.
        if (cacheResult instanceof kotlin.Result.Failure) {
            File partialCache = new File(repo.apkCacheDir, taskId + ".apk");
            partialCache.delete();
            repo.updateTask(taskId, new StateReducer(label, cacheResult, 4));
        } else {
            kotlin.ResultKt.throwOnFailure(cacheResult);
            kotlin.Pair pair = (kotlin.Pair) cacheResult;
            LocalApk item = (LocalApk) pair.getFirst();
            IconHolder meta = (IconHolder) pair.getSecond();
            repo.updateTask(taskId, new WaitingStateReducer(item, meta, 1));
            // The install service is started only after the task has been marked Waiting.
            repo.startInstallService();
        }
        return kotlin.Unit.INSTANCE;
    }
}
