/*
 * Draws the connect page inside a ColumnScope. A weighted outer column holds a radar view, a title
 * and subtitle, a status box, a list of address buttons when the state is a ChooseEvent, a row
 * with the address field and connect button, the storm button and a hint. Each Compose node is
 * opened with startNode and closed with endNode in nesting order, and each optional part sits in
 * its own replaceable group. The shared urlState feeds the text field, its update callback, both
 * buttons and their enabled checks. Callbacks are remembered and rebuilt only when their keys
 * change or their slot is empty.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.runtime.Composer;



import java.util.List;

import app.install.ChooseEvent;
import app.install.Connected;
import app.install.Connecting;
import app.install.ConnectionState;
import app.install.HostPort;
import app.install.Searching;
import app.install.StreamOpener;
import app.install.UiState;
import app.remote.util.RemoteUtilsKt;
import app.ui.AppComposables;

import kotlin.Unit;
import foundation.SelectionColors;
import foundation.SelectionColorsLocal;
import graphics.Colors;
import kotlin.jvm.internal.Intrinsics;
import keyboard.KeyboardSettings;
import material.FieldDefaults;
import material.OutlinedFieldKt;
import material.Palette;
import material.PaletteKt;
import material.TextFieldColors;
import material.TextKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import shape.CornerShape;
import shape.Shapes;
import style.TextAlignment;

/**
 * Function3 taking the ColumnScope, the Composer and the changed flags. All fields are set at
 * construction and read inside invoke.
 */
public final class ConnectPage implements Function3 {
    public final UiState ui;
    /**
     * Passed to ConnectClickHandler as its no-argument callback, which runs when storming is set.
     */
    public final Function0 onStopStorm;
    /**
     * Passed to ConnectClickHandler as its one-argument callback, which receives the field text
     * when storming is off.
     */
    public final Function1 onFrantic;
    /**
     * Holds the address text. It is read for the field value, parsed for both enabled checks, and
     * written through TextStateUpdater kind 0.
     */
    public final MutableState urlState;
    public final String title;
    public final String subtitle;
    /**
     * Used as onSelect both for the per-address buttons and for the connect button, each wrapped
     * in a StreamOpener.
     */
    public final Function1 onConnect;

    public ConnectPage(UiState ui, Function0 onStopStorm, Function1 onFrantic, MutableState urlState, String title, String subtitle, Function1 onConnect) {
        this.ui = ui;
        this.onStopStorm = onStopStorm;
        this.onFrantic = onFrantic;
        this.urlState = urlState;
        this.title = title;
        this.subtitle = subtitle;
        this.onConnect = onConnect;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        ColumnScope page = (ColumnScope) scope;
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        Intrinsics.checkNotNullParameter(page, "$this$Page");
        // The body is skipped only when the masked flags equal 18 and the composer allows
        // skipping. When bits 6 are clear, composer.changed(page) adds 4 (changed) or 2 (same).
        // For example, flags 0 with an unchanged page become 2, and 2 & 19 is 2, not 18, so the
        // body runs. Flags of 18 keep their value, and 18 & 19 is 18, so they may skip.
        if ((((changedFlags & 6) == 0 ? changedFlags | (composer.changed(page) ? 4 : 2) : changedFlags) & 19) != 18 || !composer.getSkipping()) {
            Modifier companion = Modifier.Companion;
            // The outer column takes weight(1f, true) combined with a state holder remembered
            // in this composition.
            Modifier scrollModifier = RemoteUtilsKt.applyModifier(page.weight(Modifier.Companion, 1f, true), RemoteUtilsKt.rememberStateHolder(composer));
            // The value 16 goes both to the modifier helper and to the column's spacing.
            float padding = 16;
            Modifier columnModifier = androidx.compose.foundation.layout.a_2.i(scrollModifier, padding, 0.0F, 2).then(SizeKt.fillMaxWidth(Modifier.Companion, 1f));
            Alignment.Horizontal alignCenter = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy composable = ColumnKt.columnMeasurePolicy(new r.g_2(padding), alignCenter, composer, 54);
            int cacheMarker = composer.getCompoundKeyHash();
            CompositionLocalMap localValue = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            // Emits the outer column node. On first composition (inserting) a new node is created;
            // otherwise the existing one is reused. After that, the ComposeUiNode setters are
            // handed to the composer with this pass's policy, locals and modifier.
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            G.d_2.O(setMeasurePolicy, composer, composable);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            G.d_2.O(setLocalMap, composer, localValue);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is applied only on insertion or when the Integer remembered in this
            // slot differs. A reused node whose hash matches the remembered value is therefore not
            // updated again.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(cacheMarker))) {
                composer.updateRememberedValue(cacheMarker);
                composer.apply(cacheMarker, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            G.d_2.O(setModifier, composer, columnMaterialized);
            UiState connection = this.ui;
            // The connection state drives the device name, the status line and the address list
            // below.
            ConnectionState state = connection.car;
            ChooseEvent noChoice = null;
            Connected connected = state instanceof Connected ? (Connected) state : null;
            String deviceName;
            // The radar label comes from Connected.info.name. Any other state, or a null name,
            // falls back to the fixed label.
            if (connected == null || (deviceName = connected.info.name) == null) {
                deviceName = "车机";
            }
            RemoteUtilsKt.radarScreen(deviceName, composer, 0);
            // Nested column for the title and subtitle. It uses the same create-or-reuse sequence
            // as the outer column and the setter objects fetched above.
            MeasurePolicy composable2 = ColumnKt.columnMeasurePolicy(new r.g_2(4), alignCenter, composer, 54);
            int cacheMarker2 = composer.getCompoundKeyHash();
            CompositionLocalMap localValue2 = composer.getCurrentCompositionLocalMap();
            Modifier sectionHeader = ComposedModifierKt.materializeModifier(composer, companion);
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            G.d_2.O(setMeasurePolicy, composer, composable2);
            G.d_2.O(setLocalMap, composer, localValue2);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(cacheMarker2))) {
                composer.updateRememberedValue(cacheMarker2);
                composer.apply(cacheMarker2, setKeyHash);
            }
            G.d_2.O(setModifier, composer, sectionHeader);
            long titleSize = TextUnitKt.getSp(17);
            // Colors come from the ThemeLocals.colors composition local, so a different provider
            // above this page changes every themed color here.
            ProvidableCompositionLocal colorsKey = ThemeLocals.colors;
            long titleColor = ((AppColors) composer.consume(colorsKey)).text;
            FontWeight titleWeight = FontWeight.Companion.getSemiBold();
            TextAlignment titleAlign = new TextAlignment(3);
            // Title is drawn in 17sp semibold with the theme text color.
            AppComposables.styledText(title, titleSize, titleColor, titleWeight, null, 0, titleAlign, 0L, composer, 3120, 176);
            long subtitleSize = TextUnitKt.getSp(12);
            long subtitleColor = ((AppColors) composer.consume(colorsKey)).textSecondary;
            TextAlignment subtitleAlign = new TextAlignment(3);
            long subtitleLineHeight = TextUnitKt.getSp(17);
            // Subtitle is drawn in 12sp with the secondary color and a 17sp line height.
            AppComposables.styledText(subtitle, subtitleSize, subtitleColor, null, null, 0, subtitleAlign, subtitleLineHeight, composer, 12582960, 56);
            // Closes the title column; the outer column stays open until the final endNode.
            composer.endNode();
            // Status text: a Searching stage takes priority, then a Connecting message. Otherwise
            // it stays null. For example, Searching with a null stage falls to the Connecting
            // check, which fails because the state is Searching, so the result is null.
            Searching searching = state instanceof Searching ? (Searching) state : null;
            String status;
            if (searching == null || (status = searching.stage) == null) {
                Connecting connecting = state instanceof Connecting ? (Connecting) state : null;
                status = connecting != null ? connecting.message : null;
            }
            Modifier statusModifier = androidx.compose.foundation.layout.c_2.b(companion, 36);
            // The box node is emitted whether or not status is null; only the text inside it
            // depends on status.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int cacheMarker3 = composer.getCompoundKeyHash();
            CompositionLocalMap localValue3 = composer.getCurrentCompositionLocalMap();
            Modifier statusMaterialized = ComposedModifierKt.materializeModifier(composer, statusModifier);
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            G.d_2.O(setMeasurePolicy, composer, boxPolicy);
            G.d_2.O(setLocalMap, composer, localValue3);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(cacheMarker3))) {
                composer.updateRememberedValue(cacheMarker3);
                composer.apply(cacheMarker3, setKeyHash);
            }
            G.d_2.O(setModifier, composer, statusMaterialized);
            // The replaceable group brackets the optional text, so the slot table stays aligned
            // when status switches between null and a value.
            composer.startReplaceableGroup(1869348196);
            if (status != null) {
                long statusSize = TextUnitKt.getSp(11);
                FontFamily statusFamily = FontFamily.Companion.getSansSerif();
                TextKt.text(status, null, ((AppColors) composer.consume(colorsKey)).textSecondary, statusSize, null, null, statusFamily, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 130482);
            }
            composer.endReplaceableGroup();
            composer.endNode();
            // Only a ChooseEvent state yields address buttons. noChoice is null, so every other
            // state skips the block.
            ChooseEvent block = state instanceof ChooseEvent ? (ChooseEvent) state : noChoice;
            composer.startReplaceableGroup(-1425022822);
            Object empty = Composer.Companion.getEmpty();
            Function1 onSelect = this.onConnect;
            if (block != null) {
                // Address list column, full width and start-aligned, emitted with the same node
                // sequence as above.
                Modifier listWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                MeasurePolicy composable3 = ColumnKt.columnMeasurePolicy(new r.g_2(8), Alignment.Companion.getStart(), composer, 6);
                int cacheMarker4 = composer.getCompoundKeyHash();
                CompositionLocalMap localValue4 = composer.getCurrentCompositionLocalMap();
                Modifier listMaterialized = ComposedModifierKt.materializeModifier(composer, listWidth);
                composer.startNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                G.d_2.O(setMeasurePolicy, composer, composable3);
                G.d_2.O(setLocalMap, composer, localValue4);
                if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(cacheMarker4))) {
                    composer.updateRememberedValue(cacheMarker4);
                    composer.apply(cacheMarker4, setKeyHash);
                }
                G.d_2.O(setModifier, composer, listMaterialized);
                composer.startReplaceableGroup(1869358347);
                // addresses is cast to List<HostPort>, and an empty list leaves an empty column.
                // Each button's label is the fixed prefix followed by the HostPort's toString.
                for (HostPort hostPort : (List<HostPort>) block.addresses) {
                    String hostLabel = "连接 " + hostPort;
                    Modifier fillMaxWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                    composer.startReplaceableGroup(1869360765);
                    // The StreamOpener (kind 2) for this address is rebuilt only when onSelect or
                    // the HostPort changed, or when the slot is empty. Otherwise later
                    // compositions reuse the same callback object.
                    boolean changed = composer.changed(onSelect) | composer.changed(hostPort);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new StreamOpener(onSelect, 2, hostPort);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 onHostClick = (Function0) rememberedValue;
                    composer.endReplaceableGroup();
                    AppComposables.actionButton(hostLabel, fillMaxWidth, false, null, onHostClick, composer, 48, 12);
                }
                composer.endReplaceableGroup();
                composer.endNode();
            }
            composer.endReplaceableGroup();
            // Row for the address field and connect button, full width and vertically centered. It
            // fetches the ComposeUiNode setters again instead of reusing the ones held above.
            Modifier rowWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            Alignment.Vertical alignCenterVertically = Alignment.Companion.getCenterVertically();
            float gap = 8;
            MeasurePolicy composable4 = RowKt.rowMeasurePolicy(new r.g_2(gap), alignCenterVertically, composer, 54);
            int cacheMarker5 = composer.getCompoundKeyHash();
            CompositionLocalMap localValue5 = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowWidth);
            Function0 rowConstructor = ComposeUiNode.Companion.getConstructor();
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(rowConstructor);
            } else {
                composer.useNode();
            }
            G.d_2.O(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, composable4);
            G.d_2.O(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localValue5);
            Function2 rowSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(cacheMarker5))) {
                composer.updateRememberedValue(cacheMarker5);
                composer.apply(cacheMarker5, rowSetKeyHash);
            }
            G.d_2.O(ComposeUiNode.Companion.getSetModifier(), composer, rowMaterialized);
            MutableState urlState = this.urlState;
            // The field shows the stored text as it is; TextStateUpdater trims each edit before
            // storing it.
            String value = (String) urlState.getValue();
            // weight(1f, true) makes the field fill the row width left over after the connect
            // button.
            Modifier fieldModifier = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
            KeyboardSettings keyboardOptions = new KeyboardSettings(5, 123);
            CornerShape shape = Shapes.rounded;
            FieldDefaults fieldDefaults = FieldDefaults.INSTANCE;
            ProvidableCompositionLocal colorsKey2 = ThemeLocals.colors;
            // Theme overrides: both container states use surface, the focused border uses accent,
            // the unfocused border is transparent, and both text states use text. Every other slot
            // starts as Colors.unspecified.
            long focusedContainer = ((AppColors) composer.consume(colorsKey2)).surface;
            long unfocusedContainer = ((AppColors) composer.consume(colorsKey2)).surface;
            long focusedBorder = ((AppColors) composer.consume(colorsKey2)).accent;
            long unfocusedBorder = Colors.transparent;
            long focusedTextColor = ((AppColors) composer.consume(colorsKey2)).text;
            long unfocusedTextColor = ((AppColors) composer.consume(colorsKey2)).text;
            long unspecified = Colors.unspecified;
            // The palette is read from its own composition local, and its cached
            // outlinedFieldColors supply every fallback below.
            Palette palette = (Palette) PaletteKt.local.read(composer);
            TextFieldColors defaults = palette.outlinedFieldColors;
            composer.startReplaceableGroup(1540400102);
            // Default outlined field colors are built once and cached on the palette.
            if (defaults == null) {
                long transparent;
                defaults = new TextFieldColors(PaletteKt.tokenColor(palette, 18), PaletteKt.tokenColor(palette, 18), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.38F), PaletteKt.tokenColor(palette, 18),
                        transparent = Colors.transparent, transparent, transparent, transparent, PaletteKt.tokenColor(palette, 26), PaletteKt.tokenColor(palette, 2), (SelectionColors) SelectionColorsLocal.local.read(composer),
                        PaletteKt.tokenColor(palette, 26), PaletteKt.tokenColor(palette, 24), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.12F), PaletteKt.tokenColor(palette, 2),
                        PaletteKt.tokenColor(palette, 19), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.38F), PaletteKt.tokenColor(palette, 19),
                        PaletteKt.tokenColor(palette, 19), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.38F), PaletteKt.tokenColor(palette, 2),
                        PaletteKt.tokenColor(palette, 26), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.38F), PaletteKt.tokenColor(palette, 2),
                        PaletteKt.tokenColor(palette, 19), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.38F), PaletteKt.tokenColor(palette, 19),
                        PaletteKt.tokenColor(palette, 19), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 18), 0.38F), PaletteKt.tokenColor(palette, 2),
                        PaletteKt.tokenColor(palette, 19), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 19), 0.38F), PaletteKt.tokenColor(palette, 19),
                        PaletteKt.tokenColor(palette, 19), PaletteKt.tokenColor(palette, 19), Colors.withAlpha(PaletteKt.tokenColor(palette, 19), 0.38F), PaletteKt.tokenColor(palette, 19));
                palette.outlinedFieldColors = defaults;
            }
            composer.endReplaceableGroup();
            // An unspecified color (16L) falls back to the cached default.
            long focusedText = focusedTextColor == 16L ? defaults.focusedTextColor : focusedTextColor;
            long unfocusedText = unfocusedTextColor == 16L ? defaults.unfocusedTextColor : unfocusedTextColor;
            // Each remaining slot keeps Colors.unspecified unless that value equals 16L; in that
            // case the cached default for the slot is used. Some comparisons are written with !=
            // and swapped branches, but they choose the same way as the == form above.
            long disabledText = unspecified != 16L ? unspecified : defaults.disabledTextColor;
            long errorText = unspecified != 16L ? unspecified : defaults.errorTextColor;
            long focusedContainerColor = focusedContainer == 16L ? defaults.focusedContainerColor : focusedContainer;
            long unfocusedContainerColor = unfocusedContainer != 16L ? unfocusedContainer : defaults.unfocusedContainerColor;
            long disabledContainer = unspecified != 16L ? unspecified : defaults.disabledContainerColor;
            long errorContainer = unspecified != 16L ? unspecified : defaults.errorContainerColor;
            long cursor = unspecified != 16L ? unspecified : defaults.cursorColor;
            long errorCursor = unspecified != 16L ? unspecified : defaults.errorCursorColor;
            long focusedIndicator = focusedBorder != 16L ? focusedBorder : defaults.focusedIndicatorColor;
            long unfocusedIndicator = unfocusedBorder != 16L ? unfocusedBorder : defaults.unfocusedIndicatorColor;
            long disabledIndicator = unspecified != 16L ? unspecified : defaults.disabledIndicatorColor;
            long errorIndicator = unspecified != 16L ? unspecified : defaults.errorIndicatorColor;
            long focusedLeadingIcon = unspecified != 16L ? unspecified : defaults.focusedLeadingIconColor;
            long unfocusedLeadingIcon = unspecified != 16L ? unspecified : defaults.unfocusedLeadingIconColor;
            long disabledLeadingIcon = unspecified != 16L ? unspecified : defaults.disabledLeadingIconColor;
            long errorLeadingIcon = unspecified != 16L ? unspecified : defaults.errorLeadingIconColor;
            long focusedTrailingIcon = unspecified != 16L ? unspecified : defaults.focusedTrailingIconColor;
            long unfocusedTrailingIcon = unspecified != 16L ? unspecified : defaults.unfocusedTrailingIconColor;
            long disabledTrailingIcon = unspecified != 16L ? unspecified : defaults.disabledTrailingIconColor;
            long errorTrailingIcon = unspecified != 16L ? unspecified : defaults.errorTrailingIconColor;
            long focusedLabel = unspecified != 16L ? unspecified : defaults.focusedLabelColor;
            long unfocusedLabel = unspecified != 16L ? unspecified : defaults.unfocusedLabelColor;
            long disabledLabel = unspecified != 16L ? unspecified : defaults.disabledLabelColor;
            long errorLabel = unspecified != 16L ? unspecified : defaults.errorLabelColor;
            long focusedPlaceholder = unspecified != 16L ? unspecified : defaults.focusedPlaceholderColor;
            long unfocusedPlaceholder = unspecified != 16L ? unspecified : defaults.unfocusedPlaceholderColor;
            long disabledPlaceholder = unspecified != 16L ? unspecified : defaults.disabledPlaceholderColor;
            long errorPlaceholder = unspecified != 16L ? unspecified : defaults.errorPlaceholderColor;
            long focusedSupportingText = unspecified != 16L ? unspecified : defaults.focusedSupportingTextColor;
            long unfocusedSupportingText = unspecified != 16L ? unspecified : defaults.unfocusedSupportingTextColor;
            long disabledSupportingText = unspecified != 16L ? unspecified : defaults.disabledSupportingTextColor;
            long errorSupportingText = unspecified != 16L ? unspecified : defaults.errorSupportingTextColor;
            long focusedPrefix = unspecified != 16L ? unspecified : defaults.focusedPrefixColor;
            long unfocusedPrefix = unspecified != 16L ? unspecified : defaults.unfocusedPrefixColor;
            long disabledPrefix = unspecified != 16L ? unspecified : defaults.disabledPrefixColor;
            long errorPrefix = unspecified != 16L ? unspecified : defaults.errorPrefixColor;
            long focusedSuffix = unspecified != 16L ? unspecified : defaults.focusedSuffixColor;
            long unfocusedSuffix = unspecified != 16L ? unspecified : defaults.unfocusedSuffixColor;
            long disabledSuffix = unspecified != 16L ? unspecified : defaults.disabledSuffixColor;
            long errorSuffix = unspecified != 16L ? unspecified : defaults.errorSuffixColor;
            // Selection colors are not overridden and are taken straight from the defaults.
            TextFieldColors fieldColors = new TextFieldColors(focusedText, unfocusedText, disabledText, errorText, focusedContainerColor, unfocusedContainerColor,
                    disabledContainer, errorContainer, cursor, errorCursor, defaults.textSelectionColors, focusedIndicator, unfocusedIndicator,
                    disabledIndicator, errorIndicator, focusedLeadingIcon, unfocusedLeadingIcon, disabledLeadingIcon, errorLeadingIcon,
                    focusedTrailingIcon, unfocusedTrailingIcon, disabledTrailingIcon, errorTrailingIcon, focusedLabel, unfocusedLabel,
                    disabledLabel, errorLabel, focusedPlaceholder, unfocusedPlaceholder, disabledPlaceholder, errorPlaceholder,
                    focusedSupportingText, unfocusedSupportingText, disabledSupportingText, errorSupportingText, focusedPrefix,
                    unfocusedPrefix, disabledPrefix, errorPrefix, focusedSuffix, unfocusedSuffix, disabledSuffix, errorSuffix);
            composer.startReplaceableGroup(1869368056);
            // The change callback is remembered per urlState. Kind 0 trims each edit, so typing "
            // abc " stores "abc".
            boolean changed2 = composer.changed(urlState);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == empty) {
                rememberedValue2 = new TextStateUpdater(urlState, 0);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 onUrlChange = (Function1) rememberedValue2;
            composer.endReplaceableGroup();
            // The field gets the state text, the remembered callback, the placeholder from
            // ConnectPageSingletons, the keyboard settings, the rounded shape and the merged
            // colors.
            OutlinedFieldKt.outlinedField(value, onUrlChange, fieldModifier, false, false, null, null, ConnectPageSingletons.placeholder, null, null, null, null, null, false, null, keyboardOptions,
                    null, true, 0, 0, null, shape, fieldColors, composer, 12582912, 12779520, 0);
            // The connect button is enabled only when the current text parses to a HostPort and no
            // storm is running. Unparsable text gives null and disables it; storming true disables
            // it even for a valid address.
            HostPort address = RemoteUtilsKt.parseEndpoint((String) urlState.getValue());
            boolean isFilter = connection.storming;
            boolean isConnected = address != null && !isFilter;
            composer.startReplaceableGroup(1869388631);
            // StreamOpener kind 3 is keyed on onSelect and urlState and receives the state holder
            // itself rather than its current string.
            boolean changed3 = composer.changed(onSelect) | composer.changed(urlState);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed3 || rememberedValue3 == empty) {
                rememberedValue3 = new StreamOpener(onSelect, 3, urlState);
                composer.updateRememberedValue(rememberedValue3);
            }
            Function0 onConnectClick = (Function0) rememberedValue3;
            composer.endReplaceableGroup();
            AppComposables.actionButton("连接", null, isConnected, null, onConnectClick, composer, 6, 10);
            // Closes the field row; the storm button and hint follow directly in the outer column.
            composer.endNode();
            // While storming, the label shows stormAttempts against a fixed 200, so 37 attempts
            // reads 37/200. Otherwise the label is a fixed string.
            String stormLabel = isFilter ? "停止疯狂连接（已试 " + connection.stormAttempts + "/200 次）" : "疯狂连接";
            // The text is parsed again from the current state rather than reusing address. The
            // storm button stays clickable while storming, so the storming branch of
            // ConnectClickHandler can be reached. Otherwise it needs a parsable address or a
            // non-empty connection.items.
            boolean nowClickable = isFilter || RemoteUtilsKt.parseEndpoint((String) urlState.getValue()) != null || connection.items.size() > 0;
            composer.startReplaceableGroup(-1424978753);
            // changedInstance(connection) forces a new ConnectClickHandler when a different
            // UiState object arrives, because the handler reads storming from the object it
            // captured.
            boolean connectionChanged = composer.changedInstance(connection);
            Function0 onStopStorm = this.onStopStorm;
            boolean connectChanged = connectionChanged | composer.changed(onStopStorm);
            Function1 onFrantic = this.onFrantic;
            boolean changed4 = connectChanged | composer.changed(onFrantic) | composer.changed(urlState);
            Object rememberedValue4 = composer.rememberedValue();
            if (changed4 || rememberedValue4 == empty) {
                rememberedValue4 = new ConnectClickHandler(connection, onStopStorm, onFrantic, urlState);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 onStormClick = (Function0) rememberedValue4;
            composer.endReplaceableGroup();
            // Full width, because the row's fillMaxWidth modifier is reused here.
            AppComposables.actionButton(stormLabel, rowWidth, nowClickable, null, onStormClick, composer, 48, 8);
            // Hint below the storm button, in 11sp with the secondary color and a 16sp line
            // height.
            AppComposables.styledText("车机死活不弹「允许」框时点这个：反复重连逼它弹出来，看到就勾「始终允许」再点允许",
                    TextUnitKt.getSp(11), ((AppColors) composer.consume(colorsKey2)).textSecondary, null, null, 0, new TextAlignment(3), TextUnitKt.getSp(16), composer, 12582966, 56);
            // Trailing Spacer, built from gap through the c_2.b helper, at the end of the outer
            // column.
            SpacerKt.Spacer(androidx.compose.foundation.layout.c_2.b(companion, gap), composer, 0);
            // Closes the outer column opened at the top. It must be the last node call in the
            // branch that is not skipped.
            composer.endNode();
        } else {
            // When skipping, the composer jumps over the whole group, and nothing is emitted or
            // changed.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
