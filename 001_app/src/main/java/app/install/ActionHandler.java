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
 * body casts both obj and the receiver e to its own types, so a caseId paired with the wrong
 * receiver or argument fails with ClassCastException.
 */
public final class ActionHandler extends F1.h_2 implements Function1 {

    public final int caseId;

    public ActionHandler(int arity, Object receiver, Class type, String name, String description, int flags, int caseId) {
        super(arity, flags, type, receiver, name, description);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            // Passes the list to addFiles without touching state here.
            case 0: {
                final List list = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "p0");
                ((CarInstaller) this.e).addUris(list);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final String str2 = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "p0");
                CarInstaller carInstaller2 = (CarInstaller) this.e;
                carInstaller2.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = carInstaller2.state;
                // Without car details nothing is queued and no job starts.
                if (((UiState) stateFlow.getValue()).getCarDetails() == null) {
                    return kotlin.Unit.INSTANCE;
                }
                // Only the exact name "paopao-tools.apk" gets the first title; every other asset
                // name gets the second.
                String title = str2.equals("paopao-tools.apk") ? "\u8dd1\u8dd1\u5de5\u5177" : "\u8dd1\u8dd1\u684c\u9762";
                // Looks for an unfinished task with the same asset name. If one exists, nothing is
                // added, so repeated calls while it runs queue at most one task per asset.
                Iterator it3 = ((UiState) stateFlow.getValue()).items.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        // Resets obj so that "not found" reads as null below, not as the last item
                        // visited.
                        obj = null;
                        break;
                    }
                    obj = it3.next();
                    TaskInfo taskInfo = (TaskInfo) obj;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(taskInfo.assetName, str2) && !taskInfo.status.isFinished()) {
                        break;
                    }
                }
                TaskInfo taskInfo2 = (TaskInfo) obj;
                if (taskInfo2 == null) {
                    // Each new task takes the next idCounter value, so ids are never reused within
                    // this counter.
                    long incrementAndGet2 = carInstaller2.idCounter.incrementAndGet();
                    ImportSource importSource = ImportSource.App;

                    TaskInfo newTask = new TaskInfo(incrementAndGet2, importSource, title, "\u6b63\u5728\u8bfb\u53d6\u2026", str2, (String) null, false, 32112);
                    Object expected;
                    UiState current;
                    // The copy is built from the state read in the same pass. When i returns
                    // false, the state is read again and the copy rebuilt, so items changed
                    // between read and write are not lost.
                    do {
                        Object value;
                        expected = value = stateFlow.getValue();
                        current = (UiState) value;
                    } while (!stateFlow.compareAndSet(expected,
                            UiState.copy(current, null, kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.listOf(newTask), current.items), false, null, false, 0, null,
                            null, false, null, false, null, null, 0, null, 32765)));
                    // The job starts only after the task entry has been written to state.
                    DownloadCheckJob downloadCheckJob = new DownloadCheckJob(carInstaller2, newTask, str2, title, null);
                    kotlinx.coroutines.BuildersKt.launch(carInstaller2.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, downloadCheckJob);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                final List list3 = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list3, "p0");
                CarInstaller carInstaller3 = (CarInstaller) this.e;
                carInstaller3.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = carInstaller3.state;
                // An empty list returns before any id is taken or any job starts.
                if (((UiState) stateFlow.getValue()).getCarDetails() == null || list3.isEmpty()) {
                    return kotlin.Unit.INSTANCE;
                }
                // The destination is read once, so every task in this batch shares it even if it
                // changes while the batch is being built.
                String str3 = ((UiState) stateFlow.getValue()).fileDest;
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list3, 10));
                Iterator it4 = list3.iterator();
                while (it4.hasNext()) {
                    Uri uri3 = (Uri) it4.next();
                    long incrementAndGet3 = carInstaller3.idCounter.incrementAndGet();
                    // One task and one fresh id per Uri. The pair keeps each task next to its
                    // source Uri for CopyUrisJob.
                    TaskInfo fileTask = new TaskInfo(incrementAndGet3, ImportSource.File, carInstaller3.resolveDisplayName(uri3), "\u6b63\u5728\u8bfb\u53d6\u2026", (String) null, str3, false, 28528);
                    arrayList2.add(new kotlin.Pair(fileTask, uri3));
                }
                Object expected;
                UiState current;
                ArrayList newTasks;
                do {
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                    // newTasks is recreated on every pass, so a retry does not add the same tasks
                    // twice.
                    newTasks = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                    for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) arrayList2) {
                        newTasks.add((TaskInfo) pair.getFirst());
                    }
                } while (!stateFlow.compareAndSet(expected,
                        UiState.copy(current, null, kotlin.collections.CollectionsKt.plus(newTasks, current.items), false, null, false, 0, null, null, false,
                        null, false, null, null, 0, null, 32765)));
                CopyUrisJob copyUrisJob2 = new CopyUrisJob(arrayList2, carInstaller3, null);
                kotlinx.coroutines.BuildersKt.launch(carInstaller3.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, copyUrisJob2);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                String str4 = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str4, "p0");
                CarInstaller carInstaller4 = (CarInstaller) this.e;
                carInstaller4.getClass();
                // The destination is persisted before state is updated. Neither step checks car
                // details or an empty string.
                carInstaller4.prefs.edit().putString("files.destination", str4).apply();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow;
                Object expected;
                UiState current;
                do {
                    stateFlow = carInstaller4.state;
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                } while (!stateFlow.compareAndSet(expected,
                        UiState.copy(current, null, null, false, null, false, 0, null, null, false, null, false, str4, null, 0,
                        null, 30719)));
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                // obj is a task id. It is ignored when no car details are present.
                final long longValue = ((Number) obj).longValue();
                CarInstaller carInstaller5 = (CarInstaller) this.e;
                if (((UiState) carInstaller5.state.getValue()).getCarDetails() != null) {
                    // The task is transformed before the install service is started.
                    carInstaller5.updateTask(longValue, new ResultMapper(7));
                    carInstaller5.startInstallService();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                Set set = (Set) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "p0");
                CarInstaller carInstaller6 = (CarInstaller) this.e;
                carInstaller6.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = carInstaller6.state;
                Iterable<TaskInfo> iterable = (List) ((UiState) stateFlow.getValue()).items;
                ArrayList arrayList3 = new ArrayList();
                for (TaskInfo taskInfo3 : iterable) {
                    // Only selected tasks that are already finished are removed; unfinished or
                    // unknown ids in the set are skipped. The set must hold ids of the same boxed
                    // type as id for contains to match.
                    if (set.contains(taskInfo3.id) && taskInfo3.status.isFinished()) {
                        arrayList3.add(taskInfo3);
                    }
                }
                // Files are deleted before the tasks leave state. The boolean from delete is
                // ignored, so a file that fails to delete stays on disk while its task is still
                // removed.
                Iterator it5 = arrayList3.iterator();
                while (it5.hasNext()) {
                    TaskInfo taskInfo4 = (TaskInfo) it5.next();
                    LocalApk localApk = taskInfo4.apk;
                    if (localApk != null) {
                        localApk.file.delete();
                    }
                    File file = taskInfo4.file;
                    if (file != null) {
                        file.delete();
                    }
                    Iterator it6 = taskInfo4.files.iterator();
                    while (it6.hasNext()) {
                        ((File) ((kotlin.Pair) it6.next()).getSecond()).delete();
                    }
                }
                Object expected;
                UiState current;
                ArrayList remaining;
                do {
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                    // remaining is rebuilt from the freshly read items on each pass.
                    remaining = new ArrayList();
                    for (Object item : (List) current.items) {
                        if (!arrayList3.contains((TaskInfo) item)) {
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
