package app.auth.ui;

import model.SelectedItem;
import model.UiState;

/**
 * Dropdown body. The first entry appears only when selectedItem() is non-null, the second always.
 * Both are disabled while the UiState is busy.
 */
public final class AuthDropdownMenu implements E1.f_2 {
    public final UiState item;
    public final E1.a_2 onFirstAction;
    public final E1.a_2 onSecondAction;
    public final G.c0_2 expandedState;

    public AuthDropdownMenu(UiState item, E1.a_2 onFirstAction, E1.a_2 onSecondAction, G.c0_2 expandedState) {
        this.item = item;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.expandedState = expandedState;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        r.v_2 dropdownMenu = (r.v_2) obj;
        G.p_2 composer = (G.p_2) obj2;
        int intValue = ((Number) obj3).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dropdownMenu, "$this$DropdownMenu");
        if ((intValue & 0x11) == 16 && composer.z()) {
            composer.N();
        } else {
            // Closed at the q(false) after the if, so this group is balanced whether or not the
            // first entry is drawn.
            composer.S(1518240608);
            UiState uiState = this.item;
            SelectedItem selectedItem = uiState.selectedItem();
            G.W_2 empty = G.l_2.a;
            G.c0_2 expandedState = this.expandedState;
            boolean busy = uiState.busy;
            if (selectedItem != null) {
                O.a_2 firstLabel = MenuLabels.first;
                composer.S(1518242867);
                E1.a_2 onFirstAction = this.onFirstAction;
                boolean changed = composer.f(onFirstAction);
                Object remembered = composer.I();
                // The wrapper is rebuilt only when the callback changed or the stored value is
                // G.l_2.a. Otherwise the same instance is reused across passes.
                if (changed || remembered == empty) {
                    remembered = new ExpandedResetAction(onFirstAction, expandedState, 0);
                    composer.c0(remembered);
                }
                E1.a_2 onClick = (E1.a_2) remembered;
                composer.q(false);
                D.s_2.b(firstLabel, onClick, null, null, null, !busy, null, null, null, composer, 6, 476);
            }
            composer.q(false);
            O.a_2 secondLabel = MenuLabels.second;
            composer.S(1518246415);
            E1.a_2 onSecondAction = this.onSecondAction;
            boolean changed = composer.f(onSecondAction);
            Object remembered = composer.I();
            if (changed || remembered == empty) {
                remembered = new ExpandedResetAction(onSecondAction, expandedState, 1);
                composer.c0(remembered);
            }
            E1.a_2 onClick = (E1.a_2) remembered;
            composer.q(false);
            D.s_2.b(secondLabel, onClick, null, null, null, !busy, null, null, null, composer, 6, 476);
        }
        return kotlin.Unit.INSTANCE;
    }
}
