/*
 * Handles a two-argument callback on a CarInstaller receiver, with only caseId 0 doing work. That
 * case turns a list of wallpapers plus a boolean flag into one Wallpaper task. It prepends the
 * task to the UiState items with a compareAndSet retry loop, then launches WallpaperSaver. The
 * saver is given the list, the task and the car info that passed the check. Nothing happens when
 * car details are missing or the list is empty.
 */
package app.install;

import kotlin.jvm.functions.Function2;
import java.util.List;

public final class WallpaperTaskHandler extends F1.h_2 implements Function2 {

    public final int caseId;

    public WallpaperTaskHandler(int arity, Object receiver, Class type, String name, String description, int flags, int caseId) {
        super(arity, flags, type, receiver, name, description);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (caseId) {
            case 0: {
                final List list = (List) obj;
                // Unboxing fails on a null second argument, and the flag is stored unchanged in
                // the new task.
                final boolean z = ((Boolean) obj2).booleanValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "p0");
                CarInstaller carInstaller = (CarInstaller) this.e;
                carInstaller.getClass();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = carInstaller.state;
                // The car info is read once and reused for the saver, so the saver sees the same
                // value that passed the null check.
                CarInfo carInfo = ((UiState) stateFlow.getValue()).getCarDetails();
                if (carInfo != null && !list.isEmpty()) {
                    // One task covers the whole batch. Its title is the list size followed by a
                    // fixed suffix, so three images give "3 " plus that suffix.
                    TaskInfo taskInfo = new TaskInfo(carInstaller.idCounter.incrementAndGet(), ImportSource.Wallpaper, list.size() + " 张壁纸", "正在按车机屏裁切…", null, null, z, 16240);
                    Object expected;
                    UiState current;
                    do {
                        Object value;
                        expected = value = stateFlow.getValue();
                        current = (UiState) value;
                    } while (!stateFlow.compareAndSet(expected,
                            UiState.copy(current, null, kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.listOf(taskInfo), current.items), false, null, false, 0, null, null,
                            false, null, false, null, null, 0, null, 32765)));
                    // Launched only after the task is in the state, so the saver's progress
                    // updates can find it.
                    WallpaperSaver wallpaperSaver = new WallpaperSaver(list, carInstaller, taskInfo, carInfo, null);
                    kotlinx.coroutines.BuildersKt.launch(carInstaller.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, wallpaperSaver);
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                // The default case (the Compose view's focus search) is kept in WallpaperTaskHandlerFocus.
                throw new IllegalArgumentException("caseId " + caseId);
        }
    }
}
