/*
 * Coroutine body that, when its captured cancelled flag is set, bumps a shared counter, drops a
 * trailing Route.Find from the tab stack and pushes whatever tab the installer hands back. create
 * copies the four captured values into a fresh instance bound to the new continuation, and invoke
 * runs that copy's invokeSuspend at once with Unit as the resume value.
 */
package app.install;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class CancelSearch extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean cancelled;
    public final SnapshotStateList selection;
    public final CarInstaller viewModel;
    public final MutableIntState counter;

    public CancelSearch(boolean cancelled, SnapshotStateList selectionSet, CarInstaller carInstaller, MutableIntState intState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.cancelled = cancelled;
        this.selection = selectionSet;
        this.viewModel = carInstaller;
        this.counter = intState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new CancelSearch(this.cancelled, this.selection, this.viewModel, this.counter, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CancelSearch) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        kotlin.ResultKt.throwOnFailure(resumeValue);
        // With cancelled false the run does nothing: counter and selection stay untouched and
        // takeResult is never called.
        if (!this.cancelled) {
            return kotlin.Unit.INSTANCE;
        }
        MutableIntState intState = this.counter;
        // This is a read-then-write increment, so a counter at 3 becomes 4 once per cancelled run.
        intState.setIntValue(intState.getIntValue() + 1);
        SnapshotStateList selectionSet = this.selection;
        // Find is removed only when lastOrNull reports it, so other tabs stay in place.
        if (kotlin.collections.CollectionsKt.lastOrNull(selectionSet) == Route.Find) {
            selectionSet.remove(kotlin.collections.CollectionsKt.getLastIndex(selectionSet));
        }
        // A null result pushes nothing, which leaves whatever tab sat beneath the removed Find on
        // top.
        Route tab = this.viewModel.takeResult();
        if (tab != null) {
            InstallScreenContent.pushTab(selectionSet, tab);
        }
        return kotlin.Unit.INSTANCE;
    }
}
