/*
 * Holds single-argument callbacks: formatting IPv4 addresses and subnets, parsing two integers
 * from a regex match, reading names from GrantStep and TaskInfo, and setting the status and note
 * of an import TaskInfo.
 */
package app.install;

import java.net.Inet4Address;
import kotlin.Pair;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;

/**
 * One Function1 class serves many lambdas, and kind selects the mapping. Each case casts arg to
 * its own type, so passing the wrong type for a kind throws ClassCastException.
 */
public final class ResultMapper implements Function1 {
    /**
     * Fixed at construction. Values 0 to 10 have their own cases, and any other value takes the
     * default branch, which returns TaskInfo.name.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                Inet4Address inet4Address = (Inet4Address) arg;
                String hostAddress = inet4Address.getHostAddress();
                // A null host address becomes an empty string, so this case always returns a
                // String.
                return hostAddress == null ? "" : hostAddress;
            case 1:
                Subnet subnet = (Subnet) arg;
                return subnet.address.getHostAddress() + "/" + subnet.prefix;
            case 2:
                MatchResult match = (MatchResult) arg;
                Intrinsics.checkNotNullParameter(match, "it");
                // Groups 1 and 2 must be decimal digits that fit in an int, or parseInt throws.
                // For example, groups "1920" and "1080" give Pair(1920, 1080).
                return new Pair(Integer.valueOf(Integer.parseInt(match.getGroupValues().get(1))), Integer.valueOf(Integer.parseInt(match.getGroupValues().get(2))));
            case 3:
                TaskInfo taskInfo = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo, "it");
                // Cases 3 and 5 change only the note. Case 4 also marks the task Done and passes
                // an empty set for the last field.
                return TaskInfo.copy$default(taskInfo, null, null, null, 0L, null, "让跑跑桌面导入", null, null, null, null, 32383);
            case 4:
                TaskInfo taskInfo2 = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo2, "it");
                return TaskInfo.copy$default(taskInfo2, null, ImportState.Done, null, 0L, null, "已放进车机 下载 › 跑跑壁纸。车上的跑跑桌面要更新到新版才能直接导入", null, null, null, EmptySet.INSTANCE, 24183);
            case 5:
                TaskInfo taskInfo3 = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo3, "it");
                return TaskInfo.copy$default(taskInfo3, null, null, null, 0L, null, "查看车机上装没装过", null, null, null, null, 32383);
            case 6:
                GrantStep grantStep = (GrantStep) arg;
                Intrinsics.checkNotNullParameter(grantStep, "it");
                return grantStep.name;
            case 7:
                TaskInfo taskInfo4 = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo4, "it");
                // Retry reset: only a Failed task that still has something to import (an apk, a
                // file or a non-empty files set) goes back to Waiting with a queued note. Any
                // other task is returned as it is.
                return (taskInfo4.status != ImportState.Failed || (taskInfo4.apk == null && taskInfo4.file == null && taskInfo4.files.isEmpty())) ? taskInfo4 : TaskInfo.copy$default(taskInfo4, null, ImportState.Waiting, null, 0L, null, "排队中", null, null, null, null, 32375);
            case 8:
                TaskInfo taskInfo5 = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo5, "it");
                // Cases 8 and 9 set Running or Failed whatever the current status. Case 9's note
                // says the connection dropped before the task started.
                return TaskInfo.copy$default(taskInfo5, null, ImportState.Running, null, 0L, null, "准备中", null, null, null, null, 32375);
            case 9:
                TaskInfo taskInfo6 = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo6, "it");
                return TaskInfo.copy$default(taskInfo6, null, ImportState.Failed, null, 0L, null, "和车机的连接断了，没开始。重新连上后点「重试」", null, null, null, null, 32375);
            case 10:
                TaskInfo taskInfo7 = (TaskInfo) arg;
                // Marks the task Failed with a note that none of the images could be decoded.
                return TaskInfo.copy$default(taskInfo7, null, ImportState.Failed, null, 0L, null, "图片都解不开", null, null, null, null, 32631);
            default:
                TaskInfo taskInfo8 = (TaskInfo) arg;
                Intrinsics.checkNotNullParameter(taskInfo8, "it");
                return taskInfo8.name;
        }
    }
}
