/*
 * One-argument callback that writes into a MutableState, with the kind deciding how. Kind 0 stores
 * trimmed text and is used by ConnectPage for the address field. Kind 1 turns a non-empty list of
 * Uris into an ArrayList of strings. Any other kind stores the Boolean it gets.
 */
package app.auth.ui;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextStateUpdater implements Function1 {
    public final int kind;
    public final MutableState state;

    public TextStateUpdater(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                String s = (String) arg;
                Intrinsics.checkNotNullParameter(s, "it");
                // Trimming here means leading and trailing whitespace never reaches the state.
                state.setValue(StringsKt.trim(s).toString());
                return Unit.INSTANCE;
            case 1:
                List list = (List) arg;
                Intrinsics.checkNotNullParameter(list, "uris");
                // An empty list leaves the state unchanged rather than clearing it.
                if (!list.isEmpty()) {
                    List<Uri> list2 = list;
                    // The capacity is the list's size because a List is a Collection. For example,
                    // three Uris give an ArrayList sized 3 that holds their toString forms in
                    // order.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                    for (Uri uri : list2) {
                        arrayList.add(uri.toString());
                    }
                    state.setValue(arrayList);
                }
                return Unit.INSTANCE;
            default:
                Boolean value = (Boolean) arg;
                // Unboxing throws on a null argument before the state is touched.
                value.booleanValue();
                state.setValue(value);
                return Unit.INSTANCE;
        }
    }
}
