/*
 * Builds the wallpaper upload panel: a centred column spaced 12 apart. It holds an image strip, a
 * rounded card with two text lines and a switch, a crop hint, and a warning when wallpapers are
 * not supported. Layout nodes are emitted by hand in three nested levels: outer column, card row
 * and text column. Each endNode closes the most recently started node, so the three endNode calls
 * must keep their order. itemsState feeds the strip and the hint choice, applyImmediately backs
 * the switch, and colors come from AppTheme.LocalColors.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.runtime.Composer;

import D.C0_2;

import G.V0_2;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.install.CarInfo;
import app.install.UiState;
import app.ui.AppComposables;

import java.util.List;

public final class CarWallpaperScreen implements Function2 {
    /**
     * Passed only to the image strip.
     */
    public final boolean busy;
    /**
     * Wrapped into the strip's add callback; a different launcher instance rebuilds that callback.
     */
    public final ActivityResultLauncher onItemClick;
    public final CarInfo carInfo;
    public final UiState uiState;
    /**
     * Read for the strip's list and again for the hint text; reading it subscribes this lambda to
     * its changes.
     */
    public final MutableState itemsState;
    /**
     * Holds a Boolean; the unboxing cast at the read needs the value to be non-null.
     */
    public final MutableState applyImmediately;

    public CarWallpaperScreen(boolean busy, ActivityResultLauncher onItemClick, CarInfo carInfo, UiState uiState, MutableState itemsState,
            MutableState applyImmediately) {
        this.busy = busy;
        this.onItemClick = onItemClick;
        this.carInfo = carInfo;
        this.uiState = uiState;
        this.itemsState = itemsState;
        this.applyImmediately = applyImmediately;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Skips when the flags report no change and the composer allows skipping.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Arrangement.Horizontal arrangement = Arrangement.INSTANCE.getStart();
            float gap = 12;
            r.g_2 spacedBy = new r.g_2(gap);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
            Modifier modifier = Modifier.Companion;
            // The outer column spaces children 12 apart and centres them horizontally.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(spacedBy, horizontalAlignment, composer, 54);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // Node emission pattern: create a node on first composition and reuse it afterwards.
            // Then set the measure policy, locals, key hash and modifier in that order.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            G.d_2.O(setMeasurePolicy, composer, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            G.d_2.O(setLocals, composer, columnLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is applied only when inserting or when it differs from the remembered
            // value, which avoids redundant node updates.
            if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                composer.updateRememberedValue(columnKeyHash);
                composer.apply(columnKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            G.d_2.O(setModifier, composer, columnModifier);
            State items = itemsState;
            List value = (List) items.getValue();
            // Caches the strip's add callback. It is rebuilt only when the launcher changed or the
            // slot still holds Composer.Companion.getEmpty().
            composer.startReplaceGroup(-38151033);
            ActivityResultLauncher launcher = this.onItemClick;
            boolean launcherChanged = composer.changed(launcher);
            Object onAddSlot = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (launcherChanged || onAddSlot == empty) {
                onAddSlot = new PickerLauncherAction(launcher, 3);
                composer.updateRememberedValue(onAddSlot);
            }
            Function0 onAdd = (Function0) onAddSlot;
            composer.endReplaceGroup();
            AppComposables.imageStrip(value, this.busy, onAdd, composer, 0);
            // The card fills the width, is clipped to w.e_2.a(18), and gets the palette surface
            // color via androidx.compose.foundation.a_2.b. The values 14 and 10 are applied
            // through a_2.h.
            Modifier clipped = ClipKt.clip(SizeKt.fillMaxWidth(Modifier.Companion, 1f), w.e_2.a(18));
            ProvidableCompositionLocal localColors = AppTheme.LocalColors;
            Modifier cardModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.a_2.b(clipped,
                    ((ColorPalette) composer.consume(localColors)).surface, RectangleShapeKt.getRectangleShape()), 14, 10);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // The card row reuses the 12 spacing and centres its children vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(new r.g_2(gap), verticalAlignment, composer, 54);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, cardModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            G.d_2.O(setMeasurePolicy, composer, rowPolicy);
            G.d_2.O(setLocals, composer, rowLocals);
            if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                composer.updateRememberedValue(rowKeyHash);
                composer.apply(rowKeyHash, setKeyHash);
            }
            G.d_2.O(setModifier, composer, rowModifier);
            // Weight 1 with fill true gives the text column all the width the switch leaves over.
            Modifier textColumnBase = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
            // Inside, the two text lines sit 2 apart and align to the start.
            MeasurePolicy textColumnPolicy = ColumnKt.columnMeasurePolicy(new r.g_2(2), Alignment.Companion.getStart(), composer, 6);
            int textColumnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap textColumnLocals = composer.getCurrentCompositionLocalMap();
            Modifier textColumnModifier = ComposedModifierKt.materializeModifier(composer, textColumnBase);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            G.d_2.O(setMeasurePolicy, composer, textColumnPolicy);
            G.d_2.O(setLocals, composer, textColumnLocals);
            if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), textColumnKeyHash)) {
                composer.updateRememberedValue(textColumnKeyHash);
                composer.apply(textColumnKeyHash, setKeyHash);
            }
            G.d_2.O(setModifier, composer, textColumnModifier);
            // Title line: image 1 is put on as soon as the transfer finishes. It uses 13.5 sp,
            // medium weight and the primary text color.
            AppComposables.styledText("传完立即换上 1 号", TextUnitKt.getSp(13.5), ((ColorPalette) composer.consume(localColors)).textPrimary,
                    FontWeight.Companion.getMedium(), null, 0, null, 0L, composer, 3126, 240);
            // With three images, the hint says the rest go into My Wallpapers. With one image, or
            // none, it says the image goes there and is applied.
            String applyHint = ((List) items.getValue()).size() > 1 ? "其余放进「我的壁纸」" : "放进「我的壁纸」并应用";
            long fontSize = TextUnitKt.getSp(11);
            long secondaryColor = ((ColorPalette) composer.consume(localColors)).textSecondary;
            AppComposables.styledText(applyHint, fontSize, secondaryColor, null, null, 0, null, 0L, composer, 48, 248);
            // Closes the text column, so the switch below becomes the card row's second child.
            composer.endNode();
            MutableState applyState = applyImmediately;
            // The switch's handler, a TextStateUpdater around applyState, is cached the same way
            // as the add callback, keyed on the state object.
            boolean checked = (Boolean) applyState.getValue();
            composer.startReplaceGroup(-1093388611);
            boolean stateChanged = composer.changed(applyState);
            Object onCheckedSlot = composer.rememberedValue();
            if (stateChanged || onCheckedSlot == empty) {
                onCheckedSlot = new TextStateUpdater(applyState, 2);
                composer.updateRememberedValue(onCheckedSlot);
            }
            Function1 onCheckedChange = (Function1) onCheckedSlot;
            composer.endReplaceGroup();
            // The accent is the only palette color passed to C0_2. Z.u_2.f fills two positions,
            // and every other entry comes from a D.F_2.b lookup.
            long accent = ((ColorPalette) composer.consume(localColors)).accent;
            float token = F.k_2.a;
            long checkedThumb = D.F_2.b(10, composer);
            long transparent = Z.u_2.f;
            long checkedIcon = D.F_2.b(11, composer);
            long uncheckedThumb = D.F_2.b(24, composer);
            long uncheckedTrack = D.F_2.b(39, composer);
            long uncheckedBorder = D.F_2.b(24, composer);
            long uncheckedIcon = D.F_2.b(39, composer);
            long disabledBase = Z.u_2.b(D.F_2.b(35, composer), 1.0F);
            V0_2 localScheme = D.F_2.a;
            // Each disabled color starts from a D.F_2.b lookup and goes through Z.u_2.b with 1.0,
            // 0.38 or 0.12. It is then combined, via Z.M_2.k, with field p of the value read from
            // D.F_2.a.
            long disabledCheckedThumb = Z.M_2.k(disabledBase, ((D.D_2) localScheme.read(composer)).p);
            long disabledCheckedTrack = Z.M_2.k(Z.u_2.b(D.F_2.b(18, composer), 0.12F),
                    ((D.D_2) localScheme.read(composer)).p);
            long disabledCheckedIcon = Z.M_2.k(Z.u_2.b(D.F_2.b(18, composer), 0.38F),
                    ((D.D_2) localScheme.read(composer)).p);
            long disabledUncheckedThumb = Z.M_2.k(Z.u_2.b(D.F_2.b(18, composer), 0.38F),
                    ((D.D_2) localScheme.read(composer)).p);
            long disabledUncheckedTrack = Z.M_2.k(Z.u_2.b(D.F_2.b(39, composer), 0.12F),
                    ((D.D_2) localScheme.read(composer)).p);
            long disabledUncheckedBorder = Z.M_2.k(Z.u_2.b(D.F_2.b(18, composer), 0.12F),
                    ((D.D_2) localScheme.read(composer)).p);
            long disabledUncheckedIcon = Z.M_2.k(Z.u_2.b(D.F_2.b(39, composer), 0.38F),
                    ((D.D_2) localScheme.read(composer)).p);
            // Receives the current checked value and the cached handler, so a toggle is reported
            // to the TextStateUpdater built around applyImmediately.
            androidx.compose.material3.a_2.a(checked, onCheckedChange, null, null, true,
                    new C0_2(checkedThumb, accent, transparent, checkedIcon, uncheckedThumb, uncheckedTrack,
                            uncheckedBorder, uncheckedIcon, disabledCheckedThumb, disabledCheckedTrack, transparent,
                            disabledCheckedIcon, disabledUncheckedThumb, disabledUncheckedTrack,
                            disabledUncheckedBorder, disabledUncheckedIcon),
                    null, composer, 0);
            // Closes the card row; the remaining texts belong to the outer column again.
            composer.endNode();
            CarInfo carInfo = this.carInfo;
            // Without car info the crop ratio falls back to 16:9
            String screenSize = "16:9";
            if (carInfo != null) {
                screenSize = carInfo.screenWidth + "×" + carInfo.screenHeight;
            }
            // Example: a car reporting 1920 by 720 produces a hint that the image is
            // centre-cropped for a 1920×720 head-unit screen.
            AppComposables.styledText("按车机屏 " + screenSize + " 居中裁切", TextUnitKt.getSp(11),
                    ((ColorPalette) composer.consume(localColors)).textSecondary, null, null, 0, null, 0L, composer, 48, 248);
            // The group keeps the slot layout stable whether or not the warning is shown.
            composer.startReplaceGroup(-38123598);
            // Shown only when uiState reports no wallpaper support. It says the car's launcher app
            // is outdated, so images first go into a downloads folder on the head unit and can be
            // imported directly only after that app is updated.
            if (!uiState.wallpaperSupported) {
                AppComposables.styledText("车上的跑跑桌面是旧版本：图片会先放进车机「下载 › 跑跑壁纸」，桌面更新后才能直接导入。", TextUnitKt.getSp(11),
                        ((ColorPalette) composer.consume(localColors)).warning, null, null, 0, new K0.i_2(3),
                        TextUnitKt.getSp(16), composer, 12582966, 56);
            }
            composer.endReplaceGroup();
            // Closes the outer column; both branches then return Unit.
            composer.endNode();
        }
        return kotlin.Unit.INSTANCE;
    }
}
