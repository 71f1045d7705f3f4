package app.install;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds an updated copy of a TaskInfo. kind picks the payload: 0 takes a value passed to
 * Result.exceptionOrNull, 1 a Throwable, any other kind an ArrayList of kotlin.Pair pairs whose second is a File.
 */
public final class StateReducer2 implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final Serializable payload;

    public StateReducer2(int kind, Serializable payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                TaskInfo task = (TaskInfo) arg;
                // When no throwable or no message comes back, the fixed fallback text is shown
                // instead.
                Throwable failure = this.payload instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) this.payload).exception : null;
                String message;
                if (failure == null || (message = failure.getMessage()) == null) {
                    message = "读不了这个文件";
                }
                return TaskInfo.copy$default(task, null, ImportState.Invalid, null, 0L, null, message, null, null,
                        null, null, 32631);
            }
            case 1: {
                TaskInfo task = (TaskInfo) arg;
                Throwable failure = (Throwable) this.payload;
                // An InstallException marks the task Invalid with its own message, or an empty one
                // if it has none. Any other throwable marks it Failed with a wrapped message.
                if (failure instanceof InstallException) {
                    String message = failure.getMessage();
                    return TaskInfo.copy$default(task, null, ImportState.Invalid, null, 0L, null,
                            message != null ? message : "", null, null, null, null, 32631);
                }
                ImportState state = ImportState.Failed;
                String message;
                if (failure == null || (message = failure.getMessage()) == null) {
                    message = "没有读取权限";
                }
                return TaskInfo.copy$default(task, null, state, null, 0L, null,
                        "读不了这个文件（" + message + "），请重新选", null, null, null, null, 32631);
            }
            default: {
                TaskInfo task = (TaskInfo) arg;
                ArrayList uris = (ArrayList) this.payload;
                int count = uris.size();
                String label = count + " 张壁纸";
                ImportState state = ImportState.Waiting;
                long totalSize = 0L;
                for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) uris) {
                    // File.length() gives 0 for a missing file, so such entries add nothing to the
                    // total.
                    totalSize += ((File) pair.getSecond()).length();
                }
                return TaskInfo.copy$default(task, label, state, null, totalSize, null, "排队中", null, null, null,
                        uris, 24403);
            }
        }
    }
}
