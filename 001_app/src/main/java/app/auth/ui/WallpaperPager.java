/*
 * Page body for the wallpaper page. It captures an activity result launcher, car info, UI state, a
 * busy flag and two mutable states, and builds a CarWallpaperScreen from them as the page's
 * content. That content goes to AppComposables.page together with the images list, toolData,
 * uiState and the shared WallpaperFooter.footer. The strip inside the content reads itemsState,
 * while page receives images directly, so the two are separate inputs.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import app.install.CarInfo;
import app.install.UiState;
import app.ui.AppComposables;

public final class WallpaperPager implements Function3 {
    public final ArrayList images;
    public final ToolData toolData;
    public final UiState uiState;
    public final boolean busy;
    public final ActivityResultLauncher onItemClick;
    public final CarInfo carInfo;
    public final MutableState itemsState;
    public final MutableState applyImmediately;

    public WallpaperPager(ArrayList images, ToolData toolData, UiState uiState, boolean busy, ActivityResultLauncher onItemClick, CarInfo carInfo, MutableState itemsState, MutableState applyImmediately) {
        this.images = images;
        this.toolData = toolData;
        this.uiState = uiState;
        this.busy = busy;
        this.onItemClick = onItemClick;
        this.carInfo = carInfo;
        this.itemsState = itemsState;
        this.applyImmediately = applyImmediately;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        ColumnScope pageScope = (ColumnScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pageScope, "$this$Page");
        // Skips only when the flags report nothing new and the composer allows skipping; otherwise
        // the content lambda is rebuilt below.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            UiState uiState = this.uiState;
            // rememberComposableLambda with a fixed key keeps one lambda instance and refreshes it
            // with this newly built CarWallpaperScreen, so the page sees the current busy flag and
            // states.
            Function2 content = ComposableLambdaKt.rememberComposableLambda(1063512882, true, new CarWallpaperScreen(this.busy, this.onItemClick, this.carInfo, uiState, this.itemsState, this.applyImmediately), composer, 54);
            Function2 footer = WallpaperFooter.footer;
            AppComposables.page(this.images, this.toolData, uiState, content, footer, composer, 28160);
        }
        return kotlin.Unit.INSTANCE;
    }
}
