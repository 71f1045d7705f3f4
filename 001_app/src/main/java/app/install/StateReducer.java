/*
 * Builds state-update functions whose behaviour depends on kind. Kinds 0, 1, 3 and 4 take an
 * import TaskInfo and return an updated copy. Kind 2 writes a changed grant step into
 * CarInstaller's shared UiState, and any other kind handles a navigation Route. owner and payload
 * carry whatever each kind needs, such as a task, a label, a File, a Result, an installer or a tab
 * list. Writes to the shared state retry compareAndSet until they apply.
 */
package app.install;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State updates for imports, grant steps and navigation, chosen by {@link #kind}.
 */
public final class StateReducer implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public StateReducer(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * This overload takes payload before owner, the reverse of the other constructor.
     */
    public StateReducer(String payload, Serializable owner, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each kind expects different types in arg, owner and payload. A mismatched pairing fails
        // with ClassCastException.
        switch (this.kind) {
            case 0: {
                // Marks the task Done with a message built from owner's directory, turned into a
                // display path, and payload as the item name. owner must be a TaskInfo and payload
                // a String.
                TaskInfo importState = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
                ImportState status = ImportState.Done;
                List list = AdbFileUtils.knownDirectories;
                return TaskInfo.copy$default(importState, null, status, null, 0L, null, "已放到 " + AdbFileUtils.toDisplayPath(((TaskInfo) this.owner).dir) + " › " + ((String) this.payload), null, null, null, null, 31351);
            }
            case 1: {
                // Sets the message to payload and the progress to owner, which is a boxed Float
                // passed through as is.
                TaskInfo importState = (TaskInfo) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(importState, "it");
                return TaskInfo.copy$default(importState, null, null, null, 0L, null, (String) this.payload, (Float) this.owner, null, null, null, 32383);
            }
            case 2: {
                // Replace the step with the same id inside the matching app, retrying until the update sticks.
                GrantStep grantStep = (GrantStep) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(grantStep, "step");
                String packageName = ((AppGrants) this.payload).packageName;
                kotlinx.coroutines.flow.MutableStateFlow flow = ((CarInstaller) this.owner).state;
                Object value;
                UiState uiState;
                GrantPanel grants;
                ArrayList groups;
                // Each pass rebuilds from a fresh read. Mask 32703 sets every bit except 64, so
                // compareAndSet replaces only grants, and a failed compareAndSet repeats the whole
                // rebuild.
                do {
                    value = flow.getValue();
                    uiState = (UiState) value;
                    grants = uiState.grants;
                    Iterable apps = grants.apps;
                    groups = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(apps, 10));
                    // Only apps whose packageName equals the payload's are rebuilt. Every step in
                    // them with a matching id is replaced, and any other app is added unchanged.
                    for (AppGrants grantGroup : (Iterable<AppGrants>) apps) {
                        if (grantGroup.packageName.equals(packageName)) {
                            Iterable steps = grantGroup.steps;
                            ArrayList newSteps = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(steps, 10));
                            for (GrantStep step : (Iterable<GrantStep>) steps) {
                                if (kotlin.jvm.internal.Intrinsics.areEqual(step.id, grantStep.id)) {
                                    step = grantStep;
                                }
                                newSteps.add(step);
                            }
                            grantGroup = AppGrants.copy(grantGroup, newSteps);
                        }
                        groups.add(grantGroup);
                    }
                } while (!flow.compareAndSet(value, UiState.copy(uiState, null, null, false, null, false, 0, grants.copy(grants.loaded, grants.checking, groups, grants.status), null, false, null, false, null, null, 0, null, 32703)));
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                // Queues the task as Waiting and stores the File from payload, its length and
                // owner's name as the label. File.length() gives 0 for a file that does not exist.
                TaskInfo importState = (TaskInfo) arg;
                ImportState status = ImportState.Waiting;
                String label = ((TaskInfo) this.owner).name;
                File file = (File) this.payload;
                return TaskInfo.copy$default(importState, null, status, null, file.length(), null, "排队中", null, file, label, null, 29527);
            }
            case 4: {
                TaskInfo importState = (TaskInfo) arg;
                ImportState status = ImportState.Failed;
                // owner holds a kotlin.Result value. Only a Failure yields an exception; anything
                // else leaves message null, which is appended as the text "null".
                Throwable failure = this.owner instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) this.owner).exception : null;
                String message = failure != null ? failure.getMessage() : null;
                return TaskInfo.copy$default(importState, null, status, null, 0L, null, "内置的" + ((String) this.payload) + "读不出来：" + message, null, null, null, null, 32631);
            }
            default: {
                // arg must be a Route, owner the CarInstaller, and payload the tab list that the
                // route is pushed onto.
                Route route = (Route) arg;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(route, "it");
                CarInstaller importService = (CarInstaller) this.owner;
                importService.getClass();
                // Routes that need a car remember where to go and open Find instead while none is connected.
                if (route == Route.Install || route == Route.Files || route == Route.Wallpaper) {
                    // Mask 28671 sets every bit except 4096, so only pendingRoute is written.
                    // After that the installer's retry runs and the tab shown becomes Find.
                    kotlinx.coroutines.flow.MutableStateFlow stateFlow = importService.state;
                    if (((UiState) stateFlow.getValue()).getCarDetails() == null) {
                        while (true) {
                            Object current = stateFlow.getValue();
                            UiState currentState = (UiState) current;
                            if (stateFlow.compareAndSet(current, UiState.copy(currentState, null, null, false, null, false, 0, null, null, false, null, false, null, route, 0, null, 28671))) {
                                break;
                            }
                        }
                        importService.retryIfNeeded();
                        route = Route.Find;
                    }
                }
                // Other routes, and these three while a car is connected, are pushed unchanged.
                InstallScreenContent.pushTab((SnapshotStateList) this.payload, route);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
