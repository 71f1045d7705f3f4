package app.install;

import app.ui.AppComposables;

/**
 * Acts only when cancelled is true. It bumps counter, drops a Find entry from the selection, then
 * pushes whatever tab resetSearch returns.
 */
public final class CancelSearch extends y1.i_2 implements E1.e_2 {
    public final boolean cancelled;
    public final Q.s_2 selection;
    public final CarInstaller viewModel;
    public final G.g0_2 counter;

    public CancelSearch(boolean z, Q.s_2 selectionSet, CarInstaller carInstaller, G.g0_2 intState, w1.d_2 continuation) {
        super(2, continuation);
        this.cancelled = z;
        this.selection = selectionSet;
        this.viewModel = carInstaller;
        this.counter = intState;
    }

    @Override
    public final w1.d_2 b(Object obj, w1.d_2 continuation) {
        return new CancelSearch(this.cancelled, this.selection, this.viewModel, this.counter, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((CancelSearch) b((O1.A_2) obj, (w1.d_2) obj2)).m(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object m(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        if (!this.cancelled) {
            return kotlin.Unit.INSTANCE;
        }
        G.g0_2 intState = this.counter;
        // The counter grows on every cancellation, even when the selection ends up unchanged.
        intState.i(intState.h() + 1);
        Q.s_2 selectionSet = this.selection;
        // Find is removed only when lastOrNull reports it, so other tabs stay in place.
        if (kotlin.collections.CollectionsKt.lastOrNull(selectionSet) == Route.Find) {
            selectionSet.remove(kotlin.collections.CollectionsKt.getLastIndex(selectionSet));
        }
        Route tab = this.viewModel.takeResult();
        // A null tab from resetSearch leaves the selection without a new entry.
        if (tab != null) {
            InstallScreenContent.pushTab(selectionSet, tab);
        }
        return kotlin.Unit.INSTANCE;
    }
}
