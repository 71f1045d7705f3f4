/*
 * Supplies the entries of a dropdown menu as a three-argument lambda run with the menu scope, a
 * Composer and changed flags. A first entry is emitted only when item.selectedItem() is non-null,
 * and a second entry always follows. Each entry's click handler is an ExpandedResetAction kept in
 * the composer's remembered slots, built with this menu's expandedState and the matching callback.
 * Both entries are disabled while item.busy is true.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

import model.SelectedItem;
import model.UiState;

public final class AuthDropdownMenu implements Function3 {
    public final UiState item;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    /**
     * Shared with every ExpandedResetAction created here, so clicking either entry writes false
     * into this same state.
     */
    public final MutableState expandedState;

    public AuthDropdownMenu(UiState item, Function0 onFirstAction, Function0 onSecondAction, MutableState expandedState) {
        this.item = item;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        r.v_2 dropdownMenu = (r.v_2) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dropdownMenu, "$this$DropdownMenu");
        // Uses the same skip rule as the card body: skipped only when the masked bits equal 16 and
        // the composer reports skipping.
        if ((intValue & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Closed at the endReplaceGroup() after the if, so this group is balanced whether or not the
            // first entry is drawn.
            composer.startReplaceGroup(1518240608);
            UiState uiState = this.item;
            SelectedItem selectedItem = uiState.selectedItem();
            // The sentinel a slot holds before anything was remembered. Comparing against it
            // detects the first pass.
            Object empty = Composer.Companion.getEmpty();
            MutableState expandedState = this.expandedState;
            boolean busy = uiState.busy;
            if (selectedItem != null) {
                O.a_2 firstLabel = MenuLabels.first;
                composer.startReplaceGroup(1518242867);
                Function0 onFirstAction = this.onFirstAction;
                boolean changed = composer.changed(onFirstAction);
                Object remembered = composer.rememberedValue();
                // The wrapper is rebuilt only when the callback changed or the stored value is
                // Composer.Empty. Otherwise the same instance is reused across passes.
                if (changed || remembered == empty) {
                    remembered = new ExpandedResetAction(onFirstAction, expandedState, 0);
                    composer.updateRememberedValue(remembered);
                }
                Function0 onClick = (Function0) remembered;
                composer.endReplaceGroup();
                // Enabled is the negation of busy. The same flag also governs the second entry.
                D.s_2.b(firstLabel, onClick, null, null, null, !busy, null, null, null, composer, 6, 476);
            }
            composer.endReplaceGroup();
            O.a_2 secondLabel = MenuLabels.second;
            composer.startReplaceGroup(1518246415);
            Function0 onSecondAction = this.onSecondAction;
            boolean changed = composer.changed(onSecondAction);
            Object remembered = composer.rememberedValue();
            // Same remember rule as the first entry, with kind 1 so the two wrappers are told
            // apart.
            if (changed || remembered == empty) {
                remembered = new ExpandedResetAction(onSecondAction, expandedState, 1);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            D.s_2.b(secondLabel, onClick, null, null, null, !busy, null, null, null, composer, 6, 476);
        }
        return kotlin.Unit.INSTANCE;
    }
}
