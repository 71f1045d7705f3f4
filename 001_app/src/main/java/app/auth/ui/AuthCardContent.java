/*
 * Draws the grant section of a card for kind 0, as a lambda run with a ColumnScope, a Composer and
 * changed flags. It casts state to GrantPanel and data to UiState. It draws a header and a
 * description, then one padded column per AppGrants. Each column holds the app label, its
 * packageName and one row per GrantStep: a status icon in a fixed-size box, the step name and an
 * optional note. It ends with the panel's status message and a full-width button wired to onRetry.
 * Any other kind throws IllegalArgumentException, so only 0 renders.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.ColumnKt;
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

import androidx.compose.foundation.layout.LayoutWeightElement;

import app.ui.AppComposables;

import java.util.List;

import app.install.AppGrants;
import app.install.GrantPanel;
import app.install.GrantStatus;
import app.install.GrantStep;
import app.install.UiState;

public final class AuthCardContent implements Function3 {
    /**
     * Selects the switch branch in invoke. Only 0 is handled, and the value is not checked until
     * the first composition.
     */
    public final int kind;
    /**
     * Read only as a GrantPanel in branch 0. Any other type fails with ClassCastException when the
     * card is composed.
     */
    public final Object state;
    /**
     * Cast to UiState, and only its running flag is read, to disable the button while something is
     * running.
     */
    public final Object data;
    /**
     * Never called here. It is passed to AppComposables.secondaryButton as the click handler.
     */
    public final Function0 onRetry;

    public AuthCardContent(Object state, Object data, Function0 onRetry, int kind) {
        this.kind = kind;
        this.state = state;
        this.data = data;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        // Fetched before the switch but used only as the shape argument when the status dot at
        // ordinal 0 is painted.
        Shape rectangleShape = RectangleShapeKt.getRectangleShape();
        Object data = this.data;
        Object state = this.state;
        switch (this.kind) {
            case 0:
                {
                    ColumnScope card = (ColumnScope) scope;
                    Composer composer = (Composer) composerArg;
                    int changedFlags = ((Number) changedArg).intValue();
                    // Fails fast with an exception if the ColumnScope receiver is null, before any
                    // group or node is opened.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(card, "$this$Card");
                    // 0x11 is 17. The body is skipped only when the bits under that mask equal 16
                    // (bit 4 set, bit 0 clear) and getSkipping() also holds. Otherwise the whole card is
                    // emitted.
                    if ((changedFlags & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Every color below comes from composer.consume(AppTheme.LocalColors), so
                        // the card follows whichever AppColors instance is provided above it in
                        // the composition.
                        long headerSize = TextUnitKt.getSp(14.5);
                        ProvidableCompositionLocal colors = AppTheme.LocalColors;
                        AppComposables.styledText("授权", headerSize, ((AppColors) composer.consume(colors)).textPrimary, FontWeight.Companion.getSemiBold(), null, 0, null, 0L, composer, 3126, 240);
                        AppComposables.styledText("替车上的跑跑工具和桌面授：修改系统安全设置、悬浮窗（桌面）、后台标志等。连上车机会自动做，这里可以手动再来一遍。",
                                TextUnitKt.getSp(11), ((AppColors) composer.consume(colors)).textSecondary, null, null, 0, null, TextUnitKt.getSp(16), composer, 12582966, 120);
                        // Each startReplaceGroup(key) in this method is closed by a matching endReplaceGroup(), including
                        // empty and throwing branches, so both paths through every condition leave
                        // the counts balanced.
                        composer.startReplaceGroup(1674734560);
                        // An empty apps list emits no columns, but the surrounding replace group
                        // is still opened and closed.
                        GrantPanel panel = (GrantPanel) state;
                        for (AppGrants grantApp : (List<AppGrants>) panel.apps) {
                            Modifier modifierCompanion = Modifier.Companion;
                            // Kept in a local because the same value also sizes the status dot
                            // drawn for ordinal 0.
                            float smallGap = 6;
                            Modifier appPadding = androidx.compose.foundation.layout.a_2.j(modifierCompanion, 0.0F, smallGap, 0.0F, 0.0F, 13);
                            Arrangement.Horizontal arrangement = Arrangement.INSTANCE.getStart();
                            // The column and row policies are rebuilt on each pass with a fresh
                            // spacing object passed in: 4 for this column and 8 for each step row.
                            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new r.g_2(4), Alignment.Companion.getStart(), composer, 6);
                            int columnHash = composer.getCompoundKeyHash();
                            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
                            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, appPadding);
                            Function0 createNode = ComposeUiNode.Companion.getConstructor();
                            // Every layout node repeats the same order: startReusableNode(), createNode() when
                            // inserting or useNode() otherwise, then policy, locals, hash, modifier.
                            // The node is closed later by endNode().
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(createNode);
                            } else {
                                composer.useNode();
                            }
                            G.d_2.O(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
                            G.d_2.O(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, columnLocals);
                            Function2 setColumnHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                            // The key hash is written only on first insertion or when it differs
                            // from the remembered one. Example: first pass inserts and stores the
                            // hash, and a later pass with the same hash skips both
                            // updateRememberedValue and apply.
                            if (composer.getInserting() || !kotlin.jvm.internal.Intrinsics.areEqual(composer.rememberedValue(), columnHash)) {
                                composer.updateRememberedValue(columnHash);
                                composer.apply(columnHash, setColumnHash);
                            }
                            G.d_2.O(ComposeUiNode.Companion.getSetModifier(), composer, columnModifier);
                            // The column's first children are the app label at 13sp medium in
                            // textPrimary, then the raw packageName at 10sp in textSecondary.
                            String appTitle = grantApp.getLabel();
                            long appTitleSize = TextUnitKt.getSp(13);
                            ProvidableCompositionLocal appColors = AppTheme.LocalColors;
                            AppComposables.styledText(appTitle, appTitleSize, ((AppColors) composer.consume(appColors)).textPrimary, FontWeight.Companion.getMedium(), null, 0, null, 0L, composer, 3120, 240);
                            long descriptionSize = TextUnitKt.getSp(10);
                            long descriptionColor = ((AppColors) composer.consume(appColors)).textSecondary;
                            AppComposables.styledText(grantApp.packageName, descriptionSize, descriptionColor, null, null, 0, null, 0L, composer, 48, 248);
                            // Wraps the step loop in its own group so the number of steps can
                            // change between passes without shifting the slots that follow.
                            composer.startReplaceGroup(1910846359);
                            for (GrantStep grantStep : (List<GrantStep>) grantApp.steps) {
                                Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                                Arrangement.Horizontal rowArrangement = Arrangement.INSTANCE.getStart();
                                // Step rows center their children vertically, so the 16 box, the
                                // name and the note share one center line.
                                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(new r.g_2(8), centerVertically, composer, 54);
                                int rowHash = composer.getCompoundKeyHash();
                                CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                                Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
                                Function0 createRowNode = ComposeUiNode.Companion.getConstructor();
                                composer.startReusableNode();
                                if (composer.getInserting()) {
                                    composer.createNode(createRowNode);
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
                                // A fixed 16-kotlin.Unit.INSTANCE box keeps every label at the same x position
                                // whether the step shows a 12 or 13 icon, a spacer or a small dot.
                                Modifier iconBoxSize = androidx.compose.foundation.layout.c_2.j(16);
                                // The box centers its single child, so icons of size 12 or 13 and
                                // the dot all sit in the middle of the same square.
                                MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                                int boxHash = composer.getCompoundKeyHash();
                                CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                                Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, iconBoxSize);
                                composer.startReusableNode();
                                if (composer.getInserting()) {
                                    // Same node factory as the row, ComposeUiNode.Companion.getConstructor().
                                    composer.createNode(createRowNode);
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
                                // Status icon of the step
                                int ordinal = grantStep.status.ordinal();
                                // Traced: 0 gives the filled round dot, 1 an empty 12 vertical
                                // spacer, 2 Check at 13 in success color, 3 Cross at 12 in error
                                // color, 4 Minus at 12 in textSecondary. Any other position
                                // throws.
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        if (ordinal != 2) {
                                            if (ordinal != 4) {
                                                if (ordinal != 3) {
                                                    composer.startReplaceGroup(-1239380382);
                                                    composer.endReplaceGroup();
                                                    // The group is ended before the throw, so the
                                                    // composer's group count stays balanced even on this
                                                    // path.
                                                    throw new kotlin.NoWhenBranchMatchedException();
                                                }
                                                composer.startReplaceGroup(-1239374933);
                                                AppComposables.pathIcon(IconPath.Cross, 12, ((AppColors) composer.consume(AppTheme.LocalColors)).error, 3.0F, composer, 3126);
                                                composer.endReplaceGroup();
                                            } else {
                                                composer.startReplaceGroup(-1239372533);
                                                AppComposables.pathIcon(IconPath.Minus, 12, ((AppColors) composer.consume(AppTheme.LocalColors)).textSecondary, 3.0F, composer, 3126);
                                                composer.endReplaceGroup();
                                            }
                                        } else {
                                            composer.startReplaceGroup(-1239377270);
                                            AppComposables.pathIcon(IconPath.Check, 13, ((AppColors) composer.consume(AppTheme.LocalColors)).success, 3.0F, composer, 3126);
                                            composer.endReplaceGroup();
                                        }
                                    } else {
                                        composer.startReplaceGroup(-1239378858);
                                        AppComposables.verticalSpacer(12, composer, 6, 0);
                                        composer.endReplaceGroup();
                                    }
                                } else {
                                    composer.startReplaceGroup(-1239370106);
                                    // Clipped to a circle, then painted in textSecondary with the
                                    // rectangle shape as the background shape. The circle clip is
                                    // what makes the painted area round.
                                    SpacerKt.Spacer(androidx.compose.foundation.a_2.b(ClipKt.clip(androidx.compose.foundation.layout.c_2.f(modifierCompanion,
                                            smallGap), RoundedCornerShapeKt.getCircleShape()), ((AppColors) composer.consume(AppTheme.LocalColors)).textSecondary, rectangleShape), composer, 0);
                                    composer.endReplaceGroup();
                                }
                                // Closes only the icon box. The row node stays open until the
                                // label and the optional note have been added.
                                composer.endNode();
                                long labelSize = TextUnitKt.getSp(12.5);
                                GrantStatus failed = GrantStatus.Failed;
                                long labelColor;
                                // The comparison is by enum identity: only Failed turns the name
                                // red (error), and every other status uses textPrimary. Each
                                // branch opens its own keyed group, and both are closed by the
                                // single endReplaceGroup that follows.
                                if (grantStep.status == failed) {
                                    composer.startReplaceGroup(-951914676);
                                    labelColor = ((AppColors) composer.consume(AppTheme.LocalColors)).error;
                                } else {
                                    composer.startReplaceGroup(-951914261);
                                    labelColor = ((AppColors) composer.consume(AppTheme.LocalColors)).textPrimary;
                                }
                                composer.endReplaceGroup();
                                AppComposables.styledText(grantStep.name, labelSize, labelColor, null, null, 0, null, 0L, composer, 48, 248);
                                composer.startReplaceGroup(-951913631);
                                // An empty note adds nothing to the row, but the group around this
                                // check is still opened and closed so the slot layout stays
                                // stable.
                                if (grantStep.note.length() > 0) {
                                    long detailSize = TextUnitKt.getSp(10.5);
                                    long detailColor = ((AppColors) composer.consume(AppTheme.LocalColors)).textSecondary;
                                    if (!(1.0F > 0.0)) {
                                        throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero");
                                    }
                                    // Weight 1 with fill false lets the note take the row width
                                    // left after the box and the name, without being forced to
                                    // fill it.
                                    LayoutWeightElement element = new LayoutWeightElement(kotlin.ranges.RangesKt.coerceAtMost(1.0F,
                                            Float.MAX_VALUE), false);
                                    AppComposables.styledText(grantStep.note, detailSize, detailColor, null, element, 1, null, 0L, composer, 196656, 200);
                                }
                                composer.endReplaceGroup();
                                // Closes the step row opened at the start of this loop iteration.
                                composer.endNode();
                            }
                            composer.endReplaceGroup();
                            // Ends the steps group and then the app column, in reverse order of
                            // opening.
                            composer.endNode();
                        }
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(1674771235);
                        // An empty status string shows no message line, though its group is still
                        // balanced.
                        String message = panel.status;
                        if (message.length() > 0) {
                            long messageSize = TextUnitKt.getSp(11.5);
                            long messageColor;
                            // A message starting with either prefix is colored warning, and any
                            // other message textSecondary. Example: a status beginning with "授权中断"
                            // is drawn in the warning color, while one with neither prefix stays
                            // secondary.
                            if (!message.startsWith("有 ") && !message.startsWith("授权中断")) {
                                composer.startReplaceGroup(1674775630);
                                messageColor = ((AppColors) composer.consume(AppTheme.LocalColors)).textSecondary;
                            } else {
                                composer.startReplaceGroup(1674775183);
                                messageColor = ((AppColors) composer.consume(AppTheme.LocalColors)).warning;
                            }
                            composer.endReplaceGroup();
                            AppComposables.styledText(panel.status, messageSize, messageColor, null, null, 0, null, 0L, composer, 48, 248);
                        }
                        composer.endReplaceGroup();
                        // Label choice, traced: checking true gives "授权中…" whatever loaded is.
                        // Otherwise loaded true gives "重新授权", and neither flag gives "授权".
                        boolean granting = panel.checking;
                        AppComposables.secondaryButton(granting ? "授权中…" : panel.loaded ? "重新授权" : "授权",
                                androidx.compose.foundation.layout.a_2.j(SizeKt.fillMaxWidth(Modifier.Companion, 1f), 0.0F,
                                4, 0.0F, 0.0F, 13), !granting && !((UiState) data).running, null, this.onRetry, composer, 48, 8);
                    }
                    // Both the skipped and the drawn path return Unit.
                    return kotlin.Unit.INSTANCE;
                }
            default:
                // The default case (a stub row from another version's StubEntry) is kept in AuthCardContentStub.
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
