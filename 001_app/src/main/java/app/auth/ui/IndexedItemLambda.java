/*
 * Item content for an indexed lazy list. For each index it looks up the TaskInfo in the captured
 * list and renders it with AppComposables.taskItem, attaching a click action that is remembered
 * per view model and task. The Compose change bits for the scope and the index are filled in
 * before the code decides whether the whole item can be skipped.
 */
package app.auth.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import app.install.TaskInfo;
import app.ui.AppComposables;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class IndexedItemLambda extends Lambda implements Function4 {
    public final ArrayList list;
    public final FileActions viewModel;

    public IndexedItemLambda(ArrayList list, FileActions viewModel) {
        super(4);
        this.list = list;
        this.viewModel = viewModel;
    }

    @Override // Function4
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope itemScope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        // If the caller left the scope bits empty, record 4 when the scope differs from the last
        // composition and 2 when it is the same. The index bits below follow the same pattern with
        // 32 and 16.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed(itemScope) ? 4 : 2;
        }
        if ((changedFlags & 48) == 0) {
            changedFlags |= composer.changed(index) ? 32 : 16;
        }
        // Skipping needs bits 1, 4 and 7 set and bit 0 clear. The bits added above give at most 2
        // | 16 = 18, so the caller must also supply bit 7, or the item is recomposed.
        if ((changedFlags & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Throws IndexOutOfBoundsException if index is outside the list.
            TaskInfo taskInfo = (TaskInfo) this.list.get(index);
            composer.startReplaceableGroup(-1506940098);
            composer.startReplaceableGroup(-48610568);
            // The non-short-circuit | makes both changed checks run every time, which keeps the
            // composer's slot reads in step. The action is rebuilt only when either input changed
            // or nothing is remembered yet.
            boolean invalid = composer.changed(this.viewModel) | composer.changedInstance(taskInfo);
            Object rememberedValue = composer.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ItemClickAction(this.viewModel, taskInfo);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            AppComposables.taskItem(taskInfo, (Function0) rememberedValue, composer, 8);
            composer.endReplaceableGroup();
        }
        return Unit.INSTANCE;
    }
}
