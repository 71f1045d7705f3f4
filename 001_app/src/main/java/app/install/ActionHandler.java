/*
 * Handles a set of one-argument callbacks on a CarInstaller receiver, with caseId choosing which
 * one runs. One case hands URIs straight to addUris. Others queue a download task for a named
 * asset, queue file-copy tasks for picked URIs, save the file destination, update one task and
 * start the install service, or delete finished tasks and their files. Each path that changes the
 * task list reads the MutableStateFlow of UiState, builds a copy, and retries compareAndSet until
 * no concurrent update gets in between. Work that runs in the background is launched on
 * installer.scope only after its task is already in the state.
 */
package app.install;

import kotlin.jvm.functions.Function1;
import android.graphics.Rect;
import android.net.Uri;
import android.view.FocusFinder;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Dispatches several one-argument callbacks through one class. caseId picks the body, and each
 * body casts both arg and the receiver e to its own types, so a caseId paired with the wrong
 * receiver or argument fails with ClassCastException.
 */
public final class ActionHandler extends F1.h_2 implements Function1 {

    /**
     * Fixed at construction and read on every invoke to pick the branch.
     */
    public final int caseId;

    public ActionHandler(int arity, Object receiver, Class type, String name, String description, int flags, int caseId) {
        // The superclass takes flags as its second argument, which is not the order of this
        // constructor's parameters.
        super(arity, flags, type, receiver, name, description);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseId) {
            case 0: {
                final List uris = (List) arg;
                // Fails fast on a null argument before the receiver is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uris, "p0");
                ((CarInstaller) this.e).addUris(uris);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final String assetName = (String) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(assetName, "p0");
                CarInstaller installer = (CarInstaller) this.e;
                // Dereferences the receiver so that a null receiver fails here, before any state
                // is read.
                installer.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = installer.state;
                // Without car details nothing is queued and the call is a no-op.
                if (((UiState) stateFlow.getValue()).getCarDetails() == null) {
                    return kotlin.Unit.INSTANCE;
                }
                // One fixed title is used when the asset name is exactly "paopao-tools.apk", and a
                // second fixed title for any other asset name.
                String title = assetName.equals("paopao-tools.apk") ? "\u8dd1\u8dd1\u5de5\u5177" : "\u8dd1\u8dd1\u684c\u9762";
                // Looks for an unfinished task with the same asset name, so repeated taps while a
                // download is pending create no duplicate. A finished task with that name does not
                // block a new one.
                Iterator it = ((UiState) stateFlow.getValue()).items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // Resets arg so that "not found" reads as null below, not as the last item
                        // visited.
                        arg = null;
                        break;
                    }
                    arg = it.next();
                    TaskInfo taskInfo = (TaskInfo) arg;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(taskInfo.assetName, assetName) && !taskInfo.status.isFinished()) {
                        break;
                    }
                }
                TaskInfo existing = (TaskInfo) arg;
                if (existing == null) {
                    // The id is taken once, outside the retry loop, so a failed compareAndSet uses
                    // up no extra ids.
                    long id = installer.idCounter.incrementAndGet();
                    ImportSource importSource = ImportSource.App;

                    TaskInfo newTask = new TaskInfo(id, importSource, title, "\u6b63\u5728\u8bfb\u53d6\u2026", assetName, (String) null, false, 32112);
                    Object expected;
                    UiState current;
                    // The new task is put in front of the list. For example, items [A, B] become
                    // [new, A, B], so the newest task comes first.
                    do {
                        Object value;
                        expected = value = stateFlow.getValue();
                        current = (UiState) value;
                    } while (!stateFlow.compareAndSet(expected,
                            UiState.copy(current, null, kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.listOf(newTask), current.items), false, null, false, 0, null,
                            null, false, null, false, null, null, 0, null, 32765)));
                    // Launched after the task is in the state, so the job's updates can find it by
                    // id.
                    DownloadCheckJob downloadCheckJob = new DownloadCheckJob(installer, newTask, assetName, title, null);
                    kotlinx.coroutines.BuildersKt.launch(installer.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, downloadCheckJob);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                final List uris = (List) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uris, "p0");
                CarInstaller installer = (CarInstaller) this.e;
                installer.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = installer.state;
                // An empty URI list and missing car details both return without creating any task.
                if (((UiState) stateFlow.getValue()).getCarDetails() == null || uris.isEmpty()) {
                    return kotlin.Unit.INSTANCE;
                }
                // The destination is read once, so every task in this batch shares it even if it
                // changes during the call.
                String destination = ((UiState) stateFlow.getValue()).fileDest;
                // For a List this sizes the array to uris.size(). The 10 is only used for
                // non-collection iterables.
                ArrayList tasksWithUris = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(uris, 10));
                Iterator it = uris.iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    // Each URI gets its own id and display name, both resolved before the state
                    // update.
                    long id = installer.idCounter.incrementAndGet();
                    TaskInfo fileTask = new TaskInfo(id, ImportSource.File, installer.resolveDisplayName(uri), "\u6b63\u5728\u8bfb\u53d6\u2026", (String) null, destination, false, 28528);
                    tasksWithUris.add(new kotlin.Pair(fileTask, uri));
                }
                Object expected;
                UiState current;
                ArrayList newTasks;
                do {
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                    // Rebuilt on each retry from the same pairs, so order is kept. For example,
                    // URIs [u1, u2] over items [A] give [t1, t2, A].
                    newTasks = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tasksWithUris, 10));
                    for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) tasksWithUris) {
                        newTasks.add((TaskInfo) pair.getFirst());
                    }
                } while (!stateFlow.compareAndSet(expected,
                        UiState.copy(current, null, kotlin.collections.CollectionsKt.plus(newTasks, current.items), false, null, false, 0, null, null, false,
                        null, false, null, null, 0, null, 32765)));
                // The job gets the task and URI pairs so it can match each copied URI to its task.
                CopyUrisJob copyUrisJob = new CopyUrisJob(tasksWithUris, installer, null);
                kotlinx.coroutines.BuildersKt.launch(installer.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, copyUrisJob);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                String destination = (String) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(destination, "p0");
                CarInstaller installer = (CarInstaller) this.e;
                installer.getClass();
                // The preference is saved first, and apply writes it asynchronously. The state
                // update below does not wait for that write.
                installer.prefs.edit().putString("files.destination", destination).apply();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow;
                Object expected;
                UiState current;
                do {
                    // Re-reads the same field on each retry, and the current value is fetched
                    // again inside the loop.
                    stateFlow = installer.state;
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                } while (!stateFlow.compareAndSet(expected,
                        UiState.copy(current, null, null, false, null, false, 0, null, null, false, null, false, destination, null, 0,
                        null, 30719)));
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                // arg is a task id. It is ignored when no car details are present.
                final long taskId = ((Number) arg).longValue();
                CarInstaller installer = (CarInstaller) this.e;
                if (((UiState) installer.state.getValue()).getCarDetails() != null) {
                    // The task update and the service start both happen only when car details are
                    // present, and always in that order.
                    installer.updateTask(taskId, new ResultMapper(7));
                    installer.startInstallService();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                Set selectedIds = (Set) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedIds, "p0");
                CarInstaller installer = (CarInstaller) this.e;
                installer.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = installer.state;
                Iterable<TaskInfo> iterable = (List) ((UiState) stateFlow.getValue()).items;
                ArrayList finished = new ArrayList();
                // Only tasks that are both selected and finished are handled. Selected tasks that
                // are still running are neither deleted nor removed.
                for (TaskInfo task : iterable) {
                    if (selectedIds.contains(task.id) && task.status.isFinished()) {
                        finished.add(task);
                    }
                }
                Iterator it = finished.iterator();
                while (it.hasNext()) {
                    TaskInfo task = (TaskInfo) it.next();
                    LocalApk localApk = task.apk;
                    if (localApk != null) {
                        // Deletion results are ignored, so a file that fails to delete still has
                        // its task removed. This runs outside the retry loop, so each file is
                        // deleted at most once.
                        localApk.file.delete();
                    }
                    File file = task.file;
                    if (file != null) {
                        file.delete();
                    }
                    Iterator fileIt = task.files.iterator();
                    while (fileIt.hasNext()) {
                        ((File) ((kotlin.Pair) fileIt.next()).getSecond()).delete();
                    }
                }
                Object expected;
                UiState current;
                ArrayList remaining;
                do {
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                    // Rebuilt from the latest items on each retry. Removal matches by equality
                    // against the snapshot collected before the deletions.
                    remaining = new ArrayList();
                    for (Object item : (List) current.items) {
                        if (!finished.contains((TaskInfo) item)) {
                            remaining.add(item);
                        }
                    }
                } while (!stateFlow.compareAndSet(expected,
                        UiState.copy(current, null, remaining, false, null, false, 0, null, null, false, null, false, null, null,
                        0, null, 32765)));
                return kotlin.Unit.INSTANCE;
            }
            default:
                // Cases 6, 7 and the default (the Compose view's focus search and text-field keys) are kept in ActionHandlerKeys.
                throw new IllegalArgumentException("caseId " + this.caseId);
        }
    }
}
