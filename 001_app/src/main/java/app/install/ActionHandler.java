package app.install;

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
public final class ActionHandler extends F1.h_2 implements E1.c_2 {

    public final int caseId;

    public ActionHandler(int arity, Object receiver, Class type, String name, String description, int flags, int caseId) {
        super(arity, flags, type, receiver, name, description);
        this.caseId = caseId;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.caseId) {
            // Passes the list to addFiles without touching state here.
            case 0: {
                final List list = (List) obj;
                F1.j_2.e(list, "p0");
                ((CarInstaller) this.e).addFiles(list);
                return s1.m_2.a;
            }
            case 1: {
                final String str2 = (String) obj;
                F1.j_2.e(str2, "p0");
                CarInstaller carInstaller2 = (CarInstaller) this.e;
                carInstaller2.getClass();
                R1.F_2 stateFlow = carInstaller2.state;
                // Without car details nothing is queued and no job starts.
                if (((UiState) stateFlow.getValue()).getCarDetails() == null) {
                    return s1.m_2.a;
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
                    if (F1.j_2.a(taskInfo.assetName, str2) && !taskInfo.status.isFinished()) {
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
                    } while (!stateFlow.i(expected,
                            UiState.copy(current, null, t1.l_2.e0(c0.e_2.I(newTask), current.items), false, null, false, 0, null,
                            null, false, null, false, null, null, 0, null, 32765)));
                    // The job starts only after the task entry has been written to state.
                    DownloadCheckJob downloadCheckJob = new DownloadCheckJob(carInstaller2, newTask, str2, title, null);
                    O1.B_2.q(carInstaller2.scope, null, 0, downloadCheckJob, 3);
                }
                return s1.m_2.a;
            }
            case 2: {
                final List list3 = (List) obj;
                F1.j_2.e(list3, "p0");
                CarInstaller carInstaller3 = (CarInstaller) this.e;
                carInstaller3.getClass();
                R1.F_2 stateFlow = carInstaller3.state;
                // An empty list returns before any id is taken or any job starts.
                if (((UiState) stateFlow.getValue()).getCarDetails() == null || list3.isEmpty()) {
                    return s1.m_2.a;
                }
                // The destination is read once, so every task in this batch shares it even if it
                // changes while the batch is being built.
                String str3 = ((UiState) stateFlow.getValue()).fileDest;
                ArrayList arrayList2 = new ArrayList(t1.n_2.T(list3));
                Iterator it4 = list3.iterator();
                while (it4.hasNext()) {
                    Uri uri3 = (Uri) it4.next();
                    long incrementAndGet3 = carInstaller3.idCounter.incrementAndGet();
                    // One task and one fresh id per Uri. The pair keeps each task next to its
                    // source Uri for CopyUrisJob.
                    TaskInfo fileTask = new TaskInfo(incrementAndGet3, ImportSource.File, carInstaller3.resolveDisplayName(uri3), "\u6b63\u5728\u8bfb\u53d6\u2026", (String) null, str3, false, 28528);
                    arrayList2.add(new s1.f_2(fileTask, uri3));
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
                    newTasks = new ArrayList(t1.n_2.T(arrayList2));
                    for (s1.f_2 pair : (ArrayList<s1.f_2>) arrayList2) {
                        newTasks.add((TaskInfo) pair.d);
                    }
                } while (!stateFlow.i(expected,
                        UiState.copy(current, null, t1.l_2.e0(newTasks, current.items), false, null, false, 0, null, null, false,
                        null, false, null, null, 0, null, 32765)));
                CopyUrisJob copyUrisJob2 = new CopyUrisJob(arrayList2, carInstaller3, null);
                O1.B_2.q(carInstaller3.scope, null, 0, copyUrisJob2, 3);
                return s1.m_2.a;
            }
            case 3: {
                String str4 = (String) obj;
                F1.j_2.e(str4, "p0");
                CarInstaller carInstaller4 = (CarInstaller) this.e;
                carInstaller4.getClass();
                // The destination is persisted before state is updated. Neither step checks car
                // details or an empty string.
                carInstaller4.prefs.edit().putString("files.destination", str4).apply();
                R1.F_2 stateFlow;
                Object expected;
                UiState current;
                do {
                    stateFlow = carInstaller4.state;
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (UiState) value;
                } while (!stateFlow.i(expected,
                        UiState.copy(current, null, null, false, null, false, 0, null, null, false, null, false, str4, null, 0,
                        null, 30719)));
                return s1.m_2.a;
            }
            case 4: {
                // obj is a task id. It is ignored when no car details are present.
                final long longValue = ((Number) obj).longValue();
                CarInstaller carInstaller5 = (CarInstaller) this.e;
                if (((UiState) carInstaller5.state.getValue()).getCarDetails() != null) {
                    // The task is transformed before the install service is started.
                    carInstaller5.updateTask(longValue, new TaskTransform(7));
                    carInstaller5.startInstallService();
                }
                return s1.m_2.a;
            }
            case 5: {
                Set set = (Set) obj;
                F1.j_2.e(set, "p0");
                CarInstaller carInstaller6 = (CarInstaller) this.e;
                carInstaller6.getClass();
                R1.F_2 stateFlow = carInstaller6.state;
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
                    LocalApk localApk = taskInfo4.localApk;
                    if (localApk != null) {
                        localApk.file.delete();
                    }
                    File file = taskInfo4.file;
                    if (file != null) {
                        file.delete();
                    }
                    Iterator it6 = taskInfo4.extraFiles.iterator();
                    while (it6.hasNext()) {
                        ((File) ((s1.f_2) it6.next()).e).delete();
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
                } while (!stateFlow.i(expected,
                        UiState.copy(current, null, remaining, false, null, false, 0, null, null, false, null, false, null, null,
                        0, null, 32765)));
                return s1.m_2.a;
            }
            case 6: {
                E1.a_2 callback = (E1.a_2) obj;
                I.d_2 callbacks = ((r0.t_2) this.e).s0_2;
                if (!callbacks.h(callback)) {
                    callbacks.b(callback);
                }
                return s1.m_2.a;
            }
            case 7: {
                int focusDirection = ((X.b_2) obj).a;
                r0.t_2 composeView = (r0.t_2) this.e;
                composeView.getClass();
                boolean z = true;
                // Directions 7 and 8 return false without searching.
                if (X.b_2.a(focusDirection, 7) || X.b_2.a(focusDirection, 8)) {
                    obj = Boolean.FALSE;
                } else {
                    Number direction = X.d_2.J(focusDirection);
                    if (direction != null) {
                        int intValue = direction.intValue();
                        Y.d_2 focusedBounds = composeView.x();
                        Rect rect = focusedBounds != null ? Z.M_2.A(focusedBounds) : null;
                        FocusFinder focusFinder = FocusFinder.getInstance();
                        // With no focused bounds, the search starts from the current focus;
                        // otherwise it starts from the converted rectangle.
                        View nextView = rect == null ? focusFinder.findNextFocus(composeView, composeView.findFocus(), intValue) : focusFinder.findNextFocusFromRect(composeView, rect, intValue);
                        if (nextView == null || !X.d_2.E(nextView, intValue, rect)) {
                            z = false;
                        }
                        obj = Boolean.valueOf(z);
                    } else {
                        // Thrown when J maps the direction to null.
                        throw new IllegalStateException("Invalid focus direction");
                    }
                }
                return obj;
            }
            default: {
                KeyEvent keyEvent = ((i0.b_2) obj).a;
                x.d0_2 keyInput = (x.d0_2) this.e;
                keyInput.getClass();
                F0.a_2 textCommand = null;
                // Only ACTION_DOWN with a non-control character can produce text. Other keys fall
                // through to the command lookup below.
                if (keyEvent.getAction() == 0 && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                    x.C_2 deadKeyCombiner = keyInput.i;
                    deadKeyCombiner.getClass();
                    int unicodeChar = keyEvent.getUnicodeChar();
                    Integer codePoint = unicodeChar;
                    // The high bit is KeyCharacterMap's combining-accent flag; masking it off
                    // leaves the accent character.
                    if ((Integer.MIN_VALUE & unicodeChar) != 0) {
                        // a dead key: keep its accent for the next key press
                        deadKeyCombiner.a = Integer.valueOf(unicodeChar & Integer.MAX_VALUE);
                        codePoint = null;
                    } else {
                        // A pending accent is consumed by the next printable key. When getDeadChar
                        // returns 0 the keys do not combine, so the plain character is used and
                        // the accent is dropped.
                        Integer num = deadKeyCombiner.a;
                        if (num != null) {
                            deadKeyCombiner.a = null;
                            int deadChar = KeyCharacterMap.getDeadChar(num.intValue(), unicodeChar);
                            if (deadChar != 0) {
                                codePoint = deadChar;
                            }
                        }
                    }
                    if (codePoint != null) {
                        // appendCodePoint writes two chars for a code point above the BMP.
                        textCommand = new F0.a_2(new StringBuilder().appendCodePoint(codePoint.intValue()).toString(), 1);
                    }
                }
                B.j0_2 selectionState = keyInput.f;
                boolean editable = keyInput.d;
                boolean handled = false;
                if (textCommand != null) {
                    // In a non-editable field the text is discarded and the event is reported
                    // unhandled.
                    if (editable) {
                        keyInput.a(c0.e_2.I(textCommand));
                        selectionState.a = null;
                        handled = true;
                    }
                } else if (c0.e_2.z(i0.c_2.N(keyEvent), 2)) {
                    int command = keyInput.j.k(keyEvent);
                    if (command != 0) {
                        int editsText = 1;
                        // Commands 18–25 and 44–48 keep editsText at 1 and run only when editable.
                        // The other listed commands also run read-only, and any unlisted value
                        // throws.
                        switch (command) {
                            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15:
                            case 16: case 17: case 26: case 27: case 28: case 29: case 30: case 31: case 32: case 33: case 34: case 35: case 36: case 37:
                            case 38: case 39: case 40: case 41: case 42: case 43:
                                editsText = 0;
                                break;

                            case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 44: case 45: case 46: case 47: case 48:
                                break;

                            default: throw null;
                        }
                        if (editsText == 0 || editable) {
                            F1.q_2 flag = new F1.q_2();
                            // flag.d starts true and becomes the returned result, so the event
                            // counts as handled unless the command run clears it.
                            flag.d = true;
                            G.r0_2 keyCommand = new G.r0_2(command, keyInput, flag);

                            x.p0_2 layout = keyInput.a.d();
                            F0.z_2 value = keyInput.c;
                            B.V_2 preparedSelection = new B.V_2(value, keyInput.g, layout, selectionState);
                            keyCommand.k(preparedSelection);
                            // k is called only when f or g of the prepared selection differs from
                            // b or a of the current value.
                            if (!app.codec.G_2.a(preparedSelection.f, value.b) || !F1.j_2.a(preparedSelection.g, value.a)) {
                                keyInput.k.k(F0.z_2.a(value, preparedSelection.g, preparedSelection.f, 4));
                            }
                            x.q0_2 fieldState = keyInput.h;
                            if (fieldState != null) {
                                fieldState.f = true;
                            }
                            handled = flag.d;
                        }
                    }
                }
                return handled;
            }
        }
    }
}
