package app.install;

import app.ui.AppComposables;

import com.prinovik.remoteinstall.MainActivity;

/**
 * Mirrors state.running onto the window. 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so
 * the display stays on while running is true and may sleep again once it is false.
 */
public final class KeepScreenOn extends y1.i_2 implements E1.e_2 {
    public final UiState state;
    public final MainActivity activity;

    public KeepScreenOn(UiState uiState, MainActivity mainActivity, w1.d_2 continuation) {
        super(2, continuation);
        this.state = uiState;
        this.activity = mainActivity;
    }

    @Override
    public final w1.d_2 b(Object obj, w1.d_2 continuation) {
        return new KeepScreenOn(this.state, this.activity, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((KeepScreenOn) b((O1.A_2) obj, (w1.d_2) obj2)).m(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object m(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        boolean z = this.state.running;
        MainActivity mainActivity = this.activity;
        if (z) {
            // Adding an already set flag or clearing an already cleared one changes nothing, so
            // repeated runs with the same state leave the window as it is.
            mainActivity.getWindow().addFlags(128);
        } else {
            mainActivity.getWindow().clearFlags(128);
        }
        return kotlin.Unit.INSTANCE;
    }
}
