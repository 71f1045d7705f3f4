/*
 * Coroutine body that takes a list of shared items, clears the activity's sharedUris flow, hands
 * the items to the installer and then reshapes the tab stack. If the installer has no active
 * import, a compare-and-set loop switches its state to Route.Install, a ScanUrisJob is launched on
 * the installer's scope and Route.Find becomes the target tab. Otherwise the items are appended
 * with addUris and Route.Install is the target. The stack is then cut back to its Home entries and
 * the target is pushed.
 */
package app.install;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import com.prinovik.remoteinstall.MainActivity;

import java.util.List;

public final class SearchAndInstall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List items;
    public final MainActivity activity;
    public final CarInstaller viewModel;
    public final SnapshotStateList selection;

    public SearchAndInstall(List list, MainActivity mainActivity, CarInstaller carInstaller, SnapshotStateList selectionSet, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.activity = mainActivity;
        this.viewModel = carInstaller;
        this.selection = selectionSet;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SearchAndInstall(this.items, this.activity, this.viewModel, this.selection, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SearchAndInstall searchAndInstall = (SearchAndInstall) create(scope, (kotlin.coroutines.Continuation) continuation);
        searchAndInstall.invokeSuspend(kotlin.Unit.INSTANCE);
        // The result of invokeSuspend is discarded; invoke always returns Unit.
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        Route tab;
        kotlin.ResultKt.throwOnFailure(resumeValue);
        List list = this.items;
        // An empty list returns before sharedUris is cleared or the installer is touched.
        if (list.isEmpty()) {
            return kotlin.Unit.INSTANCE;
        }
        kotlinx.coroutines.flow.MutableStateFlow sharedUris = this.activity.sharedUris;
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        sharedUris.getClass();
        // sharedUris is given kotlin.collections.EmptyList.INSTANCE before the items are processed; the items themselves were
        // captured in the constructor.
        sharedUris.setValue(emptyList);
        CarInstaller carInstaller = this.viewModel;
        carInstaller.getClass();
        if (list.isEmpty()) {
            tab = Route.Home;
        } else {
            kotlinx.coroutines.flow.MutableStateFlow stateFlow = carInstaller.state;
            if (((UiState) stateFlow.getValue()).activeImport() == null) {
                // Retry until the state switches to the install tab, then start scanning the shared items
                while (true) {
                    Object value = stateFlow.getValue();
                    UiState uiState = (UiState) value;
                    // When compareAndSet fails because another writer changed the state, the loop
                    // rereads the value and rebuilds the copy from it, so that writer's changes
                    // are kept.
                    if (stateFlow.compareAndSet(value, UiState.copy(uiState, null, null, false, null, false, 0, null, null, false, null, false, null, Route.Install, 0, null, 28671))) {
                        carInstaller.retryIfNeeded();
                        // launch returns without waiting, so this body goes on to update the tabs
                        // while the scan runs on the installer's scope.
                        kotlinx.coroutines.BuildersKt.launch(carInstaller.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScanUrisJob(list, carInstaller, null));
                        tab = Route.Find;
                        break;
                    }
                }
            } else {
                carInstaller.addUris(list);
                tab = Route.Install;
            }
        }
        // Ordinal 1 is the branch that pushes Route.Find and ordinal 2 is the one that pushes
        // Route.Install; any other ordinal leaves selection as it was.
        int ordinal = tab.ordinal();
        if (ordinal != 1) {
            if (ordinal == 2) {
                // retainAll keeps every Home entry and drops the rest, so [Home, Install, Find]
                // becomes [Home] before Install is pushed.
                this.selection.retainAll(kotlin.collections.CollectionsKt.listOf(Route.Home));
                InstallScreenContent.pushTab(this.selection, Route.Install);
            }
        } else {
            List singletonListOf = kotlin.collections.CollectionsKt.listOf(Route.Home);
            SnapshotStateList selectionSet = this.selection;
            selectionSet.retainAll(singletonListOf);
            InstallScreenContent.pushTab(selectionSet, Route.Find);
        }
        return kotlin.Unit.INSTANCE;
    }
}
