/*
 * Zero-argument callback whose kind selects one of three deferred UI actions on three untyped
 * stored objects. Kind 0 pops a finished install step, kind 1 clears a flag and passes a string to
 * a callback, and every other kind delivers picked file paths. The casts in invoke fix what first,
 * second and third must hold for each kind, because the constructor stores them without any check.
 */
package app.install;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.auth.ui.FileActions;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                InstallScreenContent.popFinishedStep((SnapshotStateList) this.first, (UiState) this.second, (CarInstaller) this.third);
                return kotlin.Unit.INSTANCE;
            // For kind 1, third is a Boolean state that is set to false before first is called
            // with second, so the callback already sees the flag cleared.
            case 1:
                ((MutableState) this.third).setValue(Boolean.FALSE);
                ((Function1) this.first).invoke((String) this.second);
                return kotlin.Unit.INSTANCE;
            // For other kinds, second holds a list of URI strings and third a Boolean flag, and
            // both go to onFilesPicked. The list is reset to empty only after that callback
            // returns, so a callback that throws leaves the list in place.
            default:
                FileActions fileActions = (FileActions) this.first;
                MutableState mutableState = (MutableState) this.second;
                List paths = (List) mutableState.getValue();
                ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(paths, 10));
                Iterator it = paths.iterator();
                while (it.hasNext()) {
                    arrayList.add(Uri.parse((String) it.next()));
                }
                Boolean bool = (Boolean) ((MutableState) this.third).getValue();
                bool.booleanValue();
                fileActions.onFilesPicked.invoke(arrayList, bool);
                mutableState.setValue(kotlin.collections.EmptyList.INSTANCE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
