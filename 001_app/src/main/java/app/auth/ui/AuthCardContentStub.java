// The default case of AuthCardContent: a stub row from a StubEntry (another version's model.* types; nothing here makes one); kept out of the build.
package app.auth.ui;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.runtime.Composer;

import D.J0_2;

import G.V0_2;

import app.ui.AppComposables;

import model.StubEntry;
import model.StubStatus;

/**
 * One renderer for two lambda bodies, chosen by kind. Kind 0 draws the authorization card from a
 * GrantPanel in state and a UiState in data. Any other kind draws a stub row from a StubEntry in
 * state and an optional String in data. A kind that doesn't match the types of state and data
 * fails with ClassCastException.
 */
final class AuthCardContentStub {
    // Moved as they were from AuthCardContent.java (the switch on its kind):
            default:
                {
                    r.v_2 stub = (r.v_2) obj;
                    Composer composer = (Composer) obj2;
                    int intValue = ((Number) obj3).intValue();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stub, "$this$Stub");
                    // Same skip rule as the card branch: bits 0x11 equal 16 and getSkipping() true.
                    if ((intValue & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Arrangement.Horizontal arrangement = Arrangement.INSTANCE.getStart();
                        float rowGap = 10;
                        r.g_2 rowSpacing = new r.g_2(rowGap);
                        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                        Modifier modifierCompanion = Modifier.Companion;
                        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(rowSpacing, centerVertically, composer, 54);
                        int rowHash = composer.getCompoundKeyHash();
                        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                        Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                        Function0 createNode = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(createNode);
                        } else {
                            composer.useNode();
                        }
                        Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        G.d_2.O(setPolicy, composer, rowPolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        G.d_2.O(setLocals, composer, rowLocals);
                        Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), rowHash)) {
                            composer.updateRememberedValue(rowHash);
                            composer.apply(rowHash, setHash);
                        }
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        G.d_2.O(setModifier, composer, rowModifier);
                        StubEntry entry = (StubEntry) state;
                        // The icon takes precedence over the placeholder. With neither, an empty
                        // group is still opened and closed so the counts stay balanced.
                        if (entry.icon != null) {
                            composer.startReplaceGroup(-439906637);
                            // rowGap doubles as the corner radius (10), so changing the row
                            // spacing also reshapes the icon.
                            Modifier iconModifier = ClipKt.clip(androidx.compose.foundation.layout.c_2.f(modifierCompanion, 40), w.e_2.a(rowGap));
                            AppComposables.drawBitmap(entry.icon, iconModifier, null, composer, 48, 248);
                            composer.endReplaceGroup();
                        } else {
                            // data may be null here; null means no badge at all.
                            String placeholderText = (String) data;
                            if (placeholderText != null) {
                                composer.startReplaceGroup(-439781707);
                                Modifier badgeSize = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.c_2.j(34),
                                        40);
                                float corner = 7;
                                Modifier clipped = ClipKt.clip(badgeSize, w.e_2.a(corner));
                                V0_2 colors = AppTheme.LocalColors;
                                Modifier bordered = AppComposables.withBorder(androidx.compose.foundation.a_2.b(clipped, ((AppColors) composer.consume(colors)).surface, rectangleShape), 1,
                                        ((AppColors) composer.consume(colors)).border, w.e_2.a(corner));
                                MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                                int boxHash = composer.getCompoundKeyHash();
                                CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                                Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, bordered);
                                composer.startReusableNode();
                                if (composer.getInserting()) {
                                    composer.createNode(createNode);
                                } else {
                                    composer.useNode();
                                }
                                G.d_2.O(setPolicy, composer, boxPolicy);
                                G.d_2.O(setLocals, composer, boxLocals);
                                if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), boxHash)) {
                                    composer.updateRememberedValue(boxHash);
                                    composer.apply(boxHash, setHash);
                                }
                                G.d_2.O(setModifier, composer, boxModifier);
                                app.codec.H_2 placeholderStyle = AppTheme.textStyle(TextUnitKt.getSp(9), FontWeight.Companion.getBold());
                                J0_2.b(placeholderText, null, ((AppColors) composer.consume(colors)).textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                        0, 0, null, placeholderStyle, composer, 0, 0, 65530);
                                // Closes the badge box node and then its group.
                                composer.endNode();
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(-439508783);
                                composer.endReplaceGroup();
                            }
                        }
                        // lineGap (2) is also reused as extra padding on the retry link below.
                        Modifier columnBase = r.P_2.a();
                        float lineGap = 2;
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new r.g_2(lineGap), Alignment.Companion.getStart(), composer, 6);
                        int columnHash = composer.getCompoundKeyHash();
                        CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
                        Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, columnBase);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(createNode);
                        } else {
                            composer.useNode();
                        }
                        G.d_2.O(setPolicy, composer, columnPolicy);
                        G.d_2.O(setLocals, composer, columnLocals);
                        if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), columnHash)) {
                            composer.updateRememberedValue(columnHash);
                            composer.apply(columnHash, setHash);
                        }
                        G.d_2.O(setModifier, composer, columnModifier);
                        long titleSize = TextUnitKt.getSp(14.5);
                        V0_2 colors = AppTheme.LocalColors;
                        long titleColor = ((AppColors) composer.consume(colors)).textPrimary;
                        FontWeight titleWeight = FontWeight.Companion.getSemiBold();
                        AppComposables.styledText(entry.title, titleSize, titleColor, titleWeight, null, 1, null, 0L, composer, 199728, 208);
                        int[] switchMap = StatusSwitchMap.$SwitchMap$model$StubStatus;
                        StubStatus status = entry.status;
                        // Indexes by the enum ordinal through the switch map. Only the status
                        // mapped to 1 gets the default text "排队中", and only when statusText is
                        // empty.
                        int mappedStatus = switchMap[status.ordinal()];
                        String statusText = entry.statusText;
                        switch (mappedStatus) {
                            case 1:
                                if (statusText.length() == 0) {
                                    statusText = "排队中";
                                }
                                break;
                            default:
                                break;
                        }
                        composer.startReplaceGroup(-940957448);
                        int length = statusText.length();
                        StubStatus failed = StubStatus.Failed;
                        // Empty status text draws no status line. Failed and Invalid both use the
                        // error colour.
                        if (length > 0) {
                            long statusSize = TextUnitKt.getSp(11);
                            long statusColor;
                            if (status != failed && status != StubStatus.Invalid) {
                                composer.startReplaceGroup(-940953453);
                                statusColor = ((AppColors) composer.consume(colors)).textSecondary;
                            } else {
                                composer.startReplaceGroup(-940953869);
                                statusColor = ((AppColors) composer.consume(colors)).error;
                            }
                            composer.endReplaceGroup();
                            AppComposables.styledText(statusText, statusSize, statusColor, null, null, 3, null, TextUnitKt.getSp(15), composer, 12779568, 88);
                        }
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(-940951857);
                        // The pulsing dot appears only while Running and is driven by
                        // entry.progress.
                        if (status == StubStatus.Running) {
                            Modifier progressModifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, 0.0F, 8, 0.0F, 0.0F, 13);
                            AppComposables.pulsingDot(entry.progress, progressModifier, composer, 48);
                        }
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(-940948340);
                        // Retry link only when a failed entry has something to retry
                        if (status == failed && (entry.error != null || entry.retryInfo != null || !entry.retryItems.isEmpty())) {
                            // The link calls the same onRetry that the card branch uses for its
                            // button. It has 4 top padding plus lineGap.
                            AppComposables.styledText("重试", TextUnitKt.getSp(12), ((AppColors) composer.consume(colors)).accent, FontWeight.Companion.getMedium(),
                                    androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.d(ClipKt.clip(androidx.compose.foundation.layout.a_2.j(modifierCompanion,
                                    0.0F, 4, 0.0F, 0.0F, 13), w.e_2.a), false, null, this.onRetry, 7), 0.0F, lineGap, 1), 0, null,
                                    0L, composer, 3126, 224);
                        }
                        composer.endReplaceGroup();
                        // Closes the text column node and then the outer row node.
                        composer.endNode();
                        composer.endNode();
                    }
                    return unit;
                }
}
