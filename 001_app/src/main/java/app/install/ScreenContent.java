/*
 * Composable content lambda whose kind selects one of three bodies, each reading the captured
 * object as a different type. Kind 0 remembers a dismissNotice callback bound to a CarInstaller
 * and passes it, with a shared cached lambda, to D.s0.c. Kind 1 shows either a spacer or a radar
 * icon, depending on the UiState's connection state. Any other kind shows a TaskInfo's state,
 * picked by its status ordinal and, for one status, by its progress.
 */
package app.install;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.runtime.Composer;

import D.J0_2;

import G.V0_2;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.auth.ui.AppTheme;
import app.auth.ui.ColorPalette;
import app.auth.ui.IconPath;
import app.auth.ui.ThemeColor;
import app.ui.AppComposables;

public final class ScreenContent implements Function2 {
    /**
     * 0 and 1 pick their own bodies; every other value falls to the default TaskInfo body.
     */
    public final int kind;
    /**
     * Must match kind: a CarInstaller for 0, a UiState for 1 and a TaskInfo otherwise, or the cast
     * in that branch throws ClassCastException.
     */
    public final Object captured;

    public ScreenContent(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Object captured = this.captured;
        // In every branch, skipToGroupEnd() runs and nothing is emitted when the low two bits of the second
        // argument equal 2 and getSkipping() returns true. Otherwise each startReplaceGroup must be closed by a
        // matching endReplaceGroup before break, or the groups fall out of step.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Masking with 3 keeps the low two bits: changedArg 6 gives 2 and may skip, while
                // 5 gives 1 and always composes.
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(-1851203560);
                    CarInstaller carInstaller = (CarInstaller) captured;
                    // The callback is rebuilt only when changed reports a changed installer or the
                    // slot still holds Composer.Empty. The same installer therefore keeps the same
                    // dismissNotice reference across calls.
                    boolean changed = composer.changed(carInstaller);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // The action is bound to this carInstaller and names dismissNotice with
                        // descriptor ()V, so invoking the remembered callback targets that
                        // installer.
                        rememberedValue = new DismissNoticeAction(0, carInstaller, CarInstaller.class, "dismissNotice", "dismissNotice()V", 0, 7);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    F1.h_2 function = (F1.h_2) rememberedValue;
                    // The group holds only the remembered slot and closes before D.s0.c runs, so
                    // the call itself sits outside it.
                    composer.endReplaceGroup();
                    // This is a single static lambda, so every composition passes the same
                    // instance.
                    Function3 composableLambda = ComposableCache.cachedLambda;
                    D.s0.c((Function0) function, null, false, null, null, null, null, null, null, composableLambda, composer, 805306368, 510);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    ConnectionState connectionState = ((UiState) captured).car;
                    // Searching and Connecting both get an empty spacer; every other connection
                    // state, including Connected and Failed, gets the radar icon.
                    if ((connectionState instanceof Searching) || (connectionState instanceof Connecting)) {
                        composer2.startReplaceGroup(2145539530);
                        AppComposables.verticalSpacer(0.0f, composer2, 0, 1);
                        composer2.endReplaceGroup();
                        break;
                    } else {
                        composer2.startReplaceGroup(2145540391);
                        // The icon colour is the blue field of the ColorPalette consumed through
                        // AppTheme.typography; 26 and 2.2f are passed as given.
                        AppComposables.pathIcon(IconPath.Radar, 26, ((ColorPalette) composer2.consume(AppTheme.typography)).blue, 2.2f, composer2, 3126);
                        composer2.endReplaceGroup();
                        break;
                    }
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer3 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    TaskInfo importState = (TaskInfo) captured;
                    // The status ordinal picks among seven cases, 0 to 6; any other ordinal throws
                    // NoWhenBranchMatchedException.
                    int ordinal2 = importState.status.ordinal();
                    ThemeColor themeColor = ThemeColor.Gray;
                    ImportSource importSource = importState.source;
                    // text is non-null only for ImportSource.App and is used only by the ordinal 1
                    // branch, which falls back to its own label for any other source.
                    String text = importSource == ImportSource.App ? "不是\n安装包" : null;
                    switch (ordinal2) {
                        case 0:
                            // Ordinal 0 shows only a spacer.
                            composer3.startReplaceGroup(631245243);
                            AppComposables.verticalSpacer(0.0f, composer3, 0, 1);
                            composer3.endReplaceGroup();
                            break;
                        case 1:
                            composer3.startReplaceGroup(631266192);
                            // For example, an App source shows the App-specific label and any
                            // other source shows the fallback; both are gray.
                            AppComposables.statusIndicator(text != null ? text : "读不\n出来", themeColor, 0, false, composer3, 3120, 4);
                            composer3.endReplaceGroup();
                            break;
                        case 2:
                            composer3.startReplaceGroup(631246475);
                            // Ordinal 2 shows a fixed label at 11sp in the palette's sub colour.
                            AppComposables.styledText("等待", TextUnitKt.getSp(11), ((ColorPalette) composer3.consume(AppTheme.typography)).sub, null, null, 0, null, 0L, composer3, 54, 248);
                            composer3.endReplaceGroup();
                            break;
                        case 3:
                            // This outer group is closed by the second of the two endReplaceGroup() calls
                            // after the if/else. The first of them closes whichever inner S was
                            // opened.
                            composer3.startReplaceGroup(-1906132668);
                            Float progress = importState.progress;
                            // Without progress the row is replaced by a spacer, so no number is
                            // shown until a value arrives.
                            if (progress == null) {
                                composer3.startReplaceGroup(631249947);
                                AppComposables.verticalSpacer(0.0f, composer3, 0, 1);
                            } else {
                                composer3.startReplaceGroup(631250672);
                                Alignment.Vertical alignment = Alignment.Companion.getBottom();
                                Modifier companion = Modifier.Companion;
                                // The row arranges children from the start and aligns them to the
                                // bottom, so the large number and the small percent sign share a
                                // bottom edge.
                                MeasurePolicy boxPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), alignment, composer3, 48);
                                int compositeKeyHash = composer3.getCompoundKeyHash();
                                CompositionLocalMap currentCompositionLocalScope = composer3.getCurrentCompositionLocalMap();
                                Modifier materialize = ComposedModifierKt.materializeModifier(composer3, companion);
                                Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
                                // startReusableNode() opens a group that endNode() closes after both texts; getInserting()
                                // decides between createNode and useNode.
                                composer3.startReusableNode();
                                // getInserting() is true on first composition, when a new node
                                // must be created; on recomposition the existing node is reused.
                                if (composer3.getInserting()) {
                                    composer3.createNode(nodeConstructor);
                                } else {
                                    composer3.useNode();
                                }
                                G.d_2.O(ComposeUiNode.Companion.getSetMeasurePolicy(), composer3, boxPolicy);
                                G.d_2.O(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer3, currentCompositionLocalScope);
                                Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                                // The key hash is set when inserting or when the remembered value differs from
                                // compositeKeyHash.
                                if (composer3.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer3.rememberedValue(), compositeKeyHash)) {
                                    composer3.updateRememberedValue(compositeKeyHash);
                                    composer3.apply(compositeKeyHash, setKeyHash);
                                }
                                G.d_2.O(ComposeUiNode.Companion.getSetModifier(), composer3, materialize);
                                // Progress is scaled to a percent and truncated by the int cast:
                                // 0.456f gives 45 and 1.0f gives 100. Nothing here clamps values
                                // outside 0 to 1.
                                int floatValue = (int) (progress.floatValue() * 100);
                                long sp = TextUnitKt.getSp(26);
                                ColorPalette colorPalette = AppTheme.LightColors;
                                // The number uses a 26sp bold style and the palette's blue colour.
                                app.codec.H_2 textStyle = AppTheme.textStyle(sp, FontWeight.Companion.getBold());
                                ProvidableCompositionLocal localKey = AppTheme.typography;
                                J0_2.b(String.valueOf(floatValue), null, ((ColorPalette) composer3.consume(localKey)).blue, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer3, 0, 0, 65530);
                                app.codec.H_2 textStyle2 = AppTheme.textStyle(TextUnitKt.getSp(12), FontWeight.Companion.getSemiBold());
                                long subColor = ((ColorPalette) composer3.consume(localKey)).sub;
                                // The percent sign uses a 12sp semibold style and the palette's
                                // sub colour, so it reads smaller than the number beside it.
                                J0_2.b("%", androidx.compose.foundation.layout.a_2.j(companion, 0.0F, 0.0F, 0.0F, 4, 7), subColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle2, composer3, 54, 0, 65528);
                                // Closes the node opened by startReusableNode, after both texts.
                                composer3.endNode();
                            }
                            composer3.endReplaceGroup();
                            composer3.endReplaceGroup();
                            break;
                        case 4:
                            composer3.startReplaceGroup(631259704);
                            // Ordinal 4 uses green, with one label for App sources and another for
                            // every other source.
                            AppComposables.statusIndicator(importSource == ImportSource.App ? "已\n装上" : "已\n传到", ThemeColor.Green, 0, false, composer3, 48, 12);
                            composer3.endReplaceGroup();
                            break;
                        case 5:
                            composer3.startReplaceGroup(631262824);
                            // Ordinal 5 reuses the gray chosen above.
                            AppComposables.statusIndicator("跳过", themeColor, 0, false, composer3, 54, 12);
                            composer3.endReplaceGroup();
                            break;
                        case 6:
                            composer3.startReplaceGroup(631264426);
                            // Ordinal 6 shows a red label.
                            AppComposables.statusIndicator("没\n成功", ThemeColor.Red, 0, false, composer3, 54, 12);
                            composer3.endReplaceGroup();
                            break;
                        default:
                            composer3.startReplaceGroup(631244467);
                            // The group is opened and closed before the throw, so the composer's
                            // groups stay balanced when the exception leaves.
                            composer3.endReplaceGroup();
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
                // Reached after any status branch that does not throw; the skip path has already
                // broken out.
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
