package app.auth.ui;

import java.util.ArrayList;

import app.install.CarInfo;
import app.install.UiState;
import app.ui.AppComposables;

/**
 * Page slot for the car wallpaper tab. It wraps CarWallpaperScreen as the page content and adds
 * the shared footer. Images, tool data and UI state go straight through to the page frame.
 */
public final class WallpaperPager implements E1.f_2 {
    public final ArrayList images;
    public final ToolData toolData;
    public final UiState uiState;
    public final boolean busy;
    public final c.i_2 onItemClick;
    public final CarInfo carInfo;
    public final G.c0_2 itemsState;
    public final G.c0_2 applyImmediately;

    public WallpaperPager(ArrayList images, ToolData toolData, UiState uiState, boolean busy, c.i_2 onItemClick, CarInfo carInfo, G.c0_2 itemsState, G.c0_2 applyImmediately) {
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
    public final Object h(Object obj, Object obj2, Object obj3) {
        r.v_2 pageScope = (r.v_2) obj;
        G.p_2 composer = (G.p_2) obj2;
        int changed = ((Number) obj3).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pageScope, "$this$Page");
        // Skips when the flags report no change and skipping is allowed.
        if ((changed & 17) == 16 && composer.z()) {
            composer.N();
        } else {
            UiState uiState = this.uiState;
            // The fixed key lets the content lambda be matched across recompositions. It is
            // rebuilt from the current fields on each pass.
            O.a_2 content = O.f_2.b(1063512882, new CarWallpaperScreen(this.busy, this.onItemClick, this.carInfo, uiState, this.itemsState, this.applyImmediately), composer);
            O.a_2 footer = ColumnScope2.footer;
            AppComposables.page(this.images, this.toolData, uiState, content, footer, composer, 28160);
        }
        return kotlin.Unit.INSTANCE;
    }
}
