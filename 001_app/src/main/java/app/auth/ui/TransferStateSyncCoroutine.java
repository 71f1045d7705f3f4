package app.auth.ui;

import app.install.UiState;
import app.ui.AppComposables;

/** Puts the found host into the address field whenever it changes. */
public final class TransferStateSyncCoroutine extends y1.i_2 implements E1.e_2 {
    public final UiState ui;
    public final G.c0_2 state;

    public TransferStateSyncCoroutine(UiState ui, G.c0_2 state, w1.d_2 continuation) {
        super(2, continuation);
        this.ui = ui;
        this.state = state;
    }

    @Override
    public final w1.d_2 b(Object obj, w1.d_2 continuation) {
        return new TransferStateSyncCoroutine(this.ui, this.state, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((TransferStateSyncCoroutine) b((O1.A_2) obj, (w1.d_2) obj2)).m(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object m(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.state.setValue(this.ui.foundHost);
        return kotlin.Unit.INSTANCE;
    }
}
