package app.install;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches each queued apk, then either drops it as a duplicate or queues it for install.
 */
public final class InstallQueueJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final ArrayList queue;
    public final CarInstaller repo;

    public InstallQueueJob(ArrayList queue, CarInstaller repo, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.queue = queue;
        this.repo = repo;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        InstallQueueJob job = new InstallQueueJob(this.queue, this.repo, continuation);
        job.scope = scope;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InstallQueueJob job = (InstallQueueJob) create(scope, (kotlin.coroutines.Continuation) continuation);
        job.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        CarInstaller repo = this.repo;
        kotlin.ResultKt.throwOnFailure(resumeValue);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        for (kotlin.Triple entry : (ArrayList<kotlin.Triple>) this.queue) {
            long taskId = ((TaskInfo) entry.getFirst()).id;
            NamedSource namedSource = (NamedSource) entry.getSecond();
            File tmp = (File) entry.getThird();
            Object cacheResult;
            try {
                cacheResult = repo.cacheApk(taskId, namedSource.loader);
            } catch (Throwable th) {
                cacheResult = kotlin.ResultKt.createFailure(th);
            }
            // The temporary source file is deleted whether caching worked or not.
            if (tmp != null) {
                tmp.delete();
            }
            if (cacheResult instanceof kotlin.Result.Failure) {
                // Caching may have left a partial <id>.apk behind, so it is removed before the
                // task is updated.
                File partialCache = new File(repo.apkCacheDir, taskId + ".apk");
                partialCache.delete();
                Throwable th = cacheResult instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) cacheResult).exception : null;
                repo.updateTask(taskId, new StateReducer2(1, th));
                continue;
            }

            kotlin.ResultKt.throwOnFailure(cacheResult);
            kotlin.Pair pair = (kotlin.Pair) cacheResult;
            LocalApk item = (LocalApk) pair.getFirst();
            IconHolder meta = (IconHolder) pair.getSecond();

            // 查重：列表里已有同 sha256 的其他未完成条目时，删掉这个包并把本条目移出列表
            List items = ((UiState) repo.state.getValue()).items;
            boolean dup = false;
            if (items == null || !items.isEmpty()) {
                for (TaskInfo t : (List<TaskInfo>) items) {
                    if (t.id != taskId) {
                        LocalApk other = t.apk;
                        // A finished task with the same hash does not count, so the same package
                        // can be queued again after a completed run.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(other != null ? other.sha256 : null, item.sha256) && !t.status.isFinished()) {
                            dup = true;
                            break;
                        }
                    }
                }
            }
            if (dup) {
                // The new copy is deleted before the task leaves the list, so no orphan file stays
                // in the cache.
                item.file.delete();
                kotlinx.coroutines.flow.MutableStateFlow flow;
                Object current;
                UiState cur;
                ArrayList remaining;
                // The list is rebuilt from a fresh read each time flow.i returns false, so the
                // removal is never applied to a stale list.
                do {
                    flow = repo.state;
                    current = flow.getValue();
                    cur = (UiState) current;
                    remaining = new ArrayList<>();
                    for (Object t : cur.items) {
                        if (((TaskInfo) t).id == taskId) {
                            continue;
                        }
                        remaining.add(t);
                    }
                } while (!flow.compareAndSet(current, UiState.copy(cur, null, remaining, false, null, false, 0, null,
                        null, false, null, false, null, null, 0, null, 32765)));
            } else {
                // 正常流程
                repo.updateTask(taskId, new WaitingStateReducer(item, meta, 0));
                // Only non-duplicates reach the install service.
                repo.startInstallService();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
