/*
 * Shared Compose building blocks for the screens: a light and a dark palette, text, cards,
 * buttons, chips, banners, a switch, a segmented picker, a slider, a progress bar and canvas-drawn
 * icons. Every component reads its colors through C, which returns whatever Palette is provided
 * for LocalPalette, so providing a different palette recolors all of them at once. Sizes are fixed
 * dp/sp values inside each function. Most interactive pieces apply modifiers in the same order:
 * clip to a rounded shape, paint the background, add clickable, then pad, so the rounded fill and
 * the hit area both include the padding. Icons are SVG path strings parsed into Path objects and
 * scaled from a 24-unit box onto the canvas.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.toPath
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

/** 色板（浅色 / 深色）。 */
val LightPalette = Palette(
    Color(0xFFF1F3F9),
    Color(0xFFCBD5E6),
    Color(0xFFF9F9FB),
    Color(0x80FFFFFF),
    Color(0x85FFFFFF),
    Color(0x99FFFFFF),
    Color(0xFFF9F9FB),
    Color(0xFFB3BFD0),
    Color(0xFF121212),
    Color(0xFF3B3C3F),
    Color(0xFF5F6068),
    Color(0xFF8A8C94),
    Color(0xFF00B359),
    Color(0xFF007A3D),
    Color(0x1F00B359),
    Color(0xFFF2A20C),
    Color(0xFF9A5B00),
    Color(0x29F2A20C),
    Color(0xFFD93A3F),
    Color(0xFF9EA3AD),
    Color(0x6B141A26),
    Color(0x143C506E),
)

/**
 * Arguments are positional, so each slot here must hold the same role as the matching slot in
 * LightPalette. This palette is also what LocalPalette returns when no palette has been provided.
 */
val DarkPalette = Palette(
    Color(0xFF1A1A20),
    Color(0xFF08090C),
    Color(0xFF3A3A3E),
    Color(0x12FFFFFF),
    Color(0x14FFFFFF),
    Color(0x17FFFFFF),
    Color(0xFF2A2A2E),
    Color(0xFF34363C),
    Color(0xFFF4F4F4),
    Color(0xFFC6C6C8),
    Color(0xFFA6A6AA),
    Color(0xFF77777C),
    Color(0xFF00B359),
    Color(0xFF2BD67B),
    Color(0x2600B359),
    Color(0xFFF5B23C),
    Color(0xFFF5B23C),
    Color(0x29F5B23C),
    Color(0xFFE5484D),
    Color(0xFF6B6B70),
    Color(0x99000000),
    Color(0x00000000),
)

/**
 * Components read this through C. Because it is a static local, providing a different value
 * recomposes the whole subtree under the provider instead of tracking individual readers.
 */
val LocalPalette = staticCompositionLocalOf { DarkPalette }

/** 取当前色板。组件一律用 C.xxx，不写死色值。 */
val C: Palette @Composable get() = LocalPalette.current

/** 文本。mono=true 用等宽字体。 */
@Composable
fun Txt(
    text: String,
    size: TextUnit,
    color: Color,
    weight: FontWeight? = FontWeight.Normal,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    mono: Boolean = false,
) {
    // Overflow is always an ellipsis, and soft wrap is turned off only when maxLines is 1, so a
    // one-line label is cut with an ellipsis instead of wrapping. A null weight or align leaves
    // Text's default in place, and with mono false the null font family lets the inherited
    // family apply.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = size,
        fontWeight = weight,
        fontFamily = if (mono) FontFamily.Monospace else null,
        textAlign = align,
        lineHeight = lineHeight,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        softWrap = maxLines != 1,
    )
}

/** 内容卡（圆角 28）。 */
@Composable
fun Panel(
    modifier: Modifier = Modifier,
    padding: Dp = 48.dp,
    spacing: Dp = 28.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clipping before background rounds the fill to 28 dp corners, and padding applied last insets
    // the content inside that fill. Children are stacked with spacing between them and aligned to
    // the start.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(28.dp))
            .background(C.card)
            .padding(padding),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/** 分区小标题（mute 色，单行） */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) =
    Txt(text, 26.sp, C.mute, FontWeight.Medium, modifier, maxLines = 1)

/** 说明文字 */
@Composable
fun Note(text: String, color: Color = C.mute, modifier: Modifier = Modifier) =
    Txt(text, 24.sp, color, modifier = modifier, lineHeight = 36.sp)

// ====================================================================================
// 按钮（危险态走 danger）
// ====================================================================================

/** 主按钮（绿，白字）。支持禁用态（灰）。 */
@Composable
fun GreenButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    height: Dp = 120.dp,
    textSize: TextUnit = 34.sp,
    onClick: () -> Unit,
) {
    // clickable comes after clip and before padding, so the whole rounded button, including the 40
    // dp side padding, is the hit area. When disabled, the fill drops to the card color and clicks
    // are ignored.
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(22.dp))
            .background(if (enabled) C.green else C.card)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With maxLines 1 the label stays on one line and is ellipsized if the button is too
        // narrow.
        Txt(label, textSize, if (enabled) Color.White else C.faint, FontWeight.Bold, maxLines = 1)
    }
}

/** 次按钮（卡片底）。tone=Danger 时文字走危险红。 */
@Composable
fun PlainButton(
    label: String,
    modifier: Modifier = Modifier,
    tone: Tone = Tone.Normal,
    enabled: Boolean = true,
    height: Dp = 120.dp,
    textSize: TextUnit = 32.sp,
    onClick: () -> Unit,
) {
    // The disabled state wins over tone, so a disabled Danger button shows faint text, not danger
    // red.
    val color = when {
        !enabled -> C.faint
        tone == Tone.Danger -> C.danger
        else -> C.text
    }
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(22.dp))
            .background(C.card)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 36.dp),
        contentAlignment = Alignment.Center,
    ) {
        Txt(label, textSize, color, FontWeight.Bold, maxLines = 1)
    }
}

/**
 * 入口按钮：图标 + 文字，右下角三角标。
 */
@Composable
fun EntryButton(icon: Ico, label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The label row is centered, and the corner marker is pinned separately to the bottom end, so
    // neither one shifts the other inside the 150 dp box.
    Box(
        modifier = modifier
            .height(150.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(C.card)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // Entry icons use a 2-unit stroke instead of Icon's 1.8 default.
            Icon(icon, 44.dp, C.text, 2f)
            Txt(label, 32.sp, C.text, FontWeight.Bold, maxLines = 1)
        }
        // 入口三角：实心直角三角，正文色 30% 透明度。
        val tri = C.text.copy(alpha = 0.3f)
        Canvas(modifier = Modifier.align(Alignment.BottomEnd).padding(18.dp).size(16.dp)) {
            // The vertices run top-right, bottom-right, bottom-left, so the right angle sits in
            // the bottom-right corner of the 16 dp canvas. Padding is applied before size, so that
            // canvas sits 18 dp in from the button's edges.
            val p = Path().apply { moveTo(size.width, 0f); lineTo(size.width, size.height); lineTo(0f, size.height); close() }
            drawPath(p, tri)
        }
    }
}

/**
 * 卡片功能按钮：图标+标题+说明。
 * - enabled=false 走灰。
 * - subColor 给说明文字着色。
 */
@Composable
fun TileButton(
    icon: Ico,
    title: String,
    sub: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    subColor: Color = C.mute,
    onClick: () -> Unit,
) {
    // heightIn sets only a 220 dp minimum, so a tile grows when the title and the two-line
    // subtitle need more room. Icon and title switch to faint when disabled, while the subtitle
    // keeps subColor in both states.
    Column(
        modifier = modifier
            .heightIn(min = 220.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(C.card)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 44.dp, vertical = 36.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(icon, 56.dp, if (enabled) C.text else C.faint)
        Txt(title, 34.sp, if (enabled) C.text else C.faint, FontWeight.Bold, maxLines = 1)
        Txt(sub, 24.sp, subColor, lineHeight = 34.sp, maxLines = 2)
    }
}

// ====================================================================================
// 状态 chip（状态点 + 文字）
// ====================================================================================

/** 状态 chip：圆点 + 文字。height 可调。 */
@Composable
fun StatusChip(text: String, kind: ChipKind, height: Dp = 60.dp, onClick: (() -> Unit)? = null) {
    // Only Warn has its own background; every other kind uses the chip color.
    val bg = when (kind) {
        ChipKind.Warn -> C.warnBg
        else -> C.chip
    }
    // The corner radius is half the height, which gives a full pill: at the default 60 dp the
    // radius is 30 dp.
    val shape = RoundedCornerShape(height / 2)
    // clickable is added only when onClick is non-null, so a chip without a handler has no ripple
    // and no click semantics.
    Row(
        modifier = Modifier
            .height(height)
            .clip(shape)
            .background(bg)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The Plain kind has no dot. The null check below skips the dot box, so the row then holds
        // only the text.
        val dot = when (kind) {
            ChipKind.Ok -> C.green
            ChipKind.Warn -> C.amber
            ChipKind.Neutral -> C.neutralDot
            ChipKind.Plain -> null
        }
        if (dot != null) Box(Modifier.size(14.dp).clip(CircleShape).background(dot))
        // For the text color, Warn uses warnText, Plain uses mute, and Ok and Neutral share text2.
        Txt(
            text, 24.sp,
            when (kind) {
                ChipKind.Warn -> C.warnText
                ChipKind.Plain -> C.mute
                else -> C.text2
            },
            FontWeight.SemiBold, maxLines = 1,
        )
    }
}

// ====================================================================================
// 提示横幅（info / warn / ok）
// ====================================================================================

@Composable
fun Banner(
    text: String,
    kind: BannerKind,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // Each kind maps to a background/foreground pair, and the pair is unpacked by destructuring.
    val (bg, fg) = when (kind) {
        BannerKind.Info -> C.card to C.text
        BannerKind.Warn -> C.warnBg to C.warnText
        BannerKind.Ok -> C.greenBg to C.greenText
    }
    // The text is given weight 1f, so it takes whatever width the optional action button leaves.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(bg)
            .padding(horizontal = 36.dp, vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // The action button appears only when both a label and a handler are given. Because it is
        // laid out before the text, it sits at the start of the row. Ok banners get a green button
        // with white text; the others get the sel color with normal text.
        if (actionLabel != null && onAction != null) {
            Box(
                modifier = Modifier
                    .height(96.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (kind == BannerKind.Ok) C.green else C.sel)
                    .clickable(onClick = onAction)
                    .padding(horizontal = 40.dp),
                contentAlignment = Alignment.Center,
            ) {
                Txt(actionLabel, 30.sp, if (kind == BannerKind.Ok) Color.White else C.text,
                    FontWeight.Bold, maxLines = 1)
            }
        }
        // 横幅文字不限行（自适应换行、按需撑高）。
        Txt(text, 28.sp, fg, FontWeight.Medium, modifier = Modifier.weight(1f), lineHeight = 42.sp)
    }
}

// ====================================================================================
// 开关 Switch（自绘：轨道 + 圆形滑块）
// ====================================================================================

@Composable
fun Switch(checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    // When checked but disabled, the green track fades to 40% alpha. The unchecked track uses off
    // whether or not the switch is enabled.
    val track = if (checked) C.green.copy(alpha = if (enabled) 1f else 0.4f) else C.off
    // At 96×58 dp with 29 dp corners the track is a full pill. The 6 dp padding leaves an 84×46 dp
    // inner box, so the 46 dp knob fits exactly in height and travels 84 − 46 = 38 dp between the
    // start and end alignments. A click reports !checked and holds no state, so the knob moves
    // only after the caller passes the new value back in.
    Box(
        modifier = Modifier
            .width(96.dp)
            .height(58.dp)
            .clip(RoundedCornerShape(29.dp))
            .background(track)
            .clickable(enabled = enabled) { onChange(!checked) }
            .padding(6.dp),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .size(46.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = if (enabled) 1f else 0.6f)),
        )
    }
}

/** 一行开关列表项：左开关 + 右标题/说明。 */
@Composable
fun SwitchRow(
    title: String,
    sub: String,
    checked: Boolean,
    subColor: Color = C.mute,
    enabled: Boolean = true,
    onChange: (Boolean) -> Unit,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(30.dp),
    ) {
        // The switch sits at the start of a top-aligned row, so it lines up with the top of the
        // title. The text column takes the remaining width through its weight, and any trailing
        // content follows the column at the row's end.
        Switch(checked, enabled, onChange)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // title/sub 不限行。
            Txt(title, 34.sp, if (enabled) C.text else C.faint, FontWeight.Bold)
            Txt(sub, 26.sp, subColor, lineHeight = 38.sp)
        }
        trailing()
    }
}

// ====================================================================================
// 分段选择（Segmented / Tabs）
// ====================================================================================

/**
 * 分段选择：等宽段，选中段高亮底色，已选段不可再点。options 为 (value, label)。
 */
@Composable
fun Segmented(
    options: List<Pair<String, String>>,
    selected: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onSelect: (value: String) -> Unit,
) {
    // The 112 dp row with 8 dp padding gives each segment a height of 96 dp. Segments split the
    // width equally through weight 1f, with 8 dp gaps between them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(112.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(C.track)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        options.forEach { (value, label) ->
            val sel = value == selected
            // Clicks are disabled on the selected segment, so onSelect never fires with the
            // current value. If selected matches no option, no segment is highlighted and all of
            // them are clickable.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (sel) C.sel else Color.Transparent)
                    .clickable(enabled = enabled && !sel) { onSelect(value) },
                contentAlignment = Alignment.Center,
            ) {
                // Disabled overrides selection for the text color: faint when disabled, otherwise
                // text for the selected segment and text2 for the rest.
                Txt(label, 30.sp, if (!enabled) C.faint else if (sel) C.text else C.text2,
                    FontWeight.Bold, maxLines = 1)
            }
        }
    }
}

// ====================================================================================
// 滑块 Slider
// ====================================================================================

/** Slider：M3 滑块，绿色激活轨、自绘圆形拇指。
 *  steps = 段内分步数（0=连续）。 */
@Composable
fun GreenSlider(
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onChange: (Float) -> Unit,
    onFinished: () -> Unit,
) {
    // All tick colors are transparent, so stepped positions show no marks. When disabled, both
    // parts of the track use off, so only the faint thumb shows the position.
    val colors = SliderDefaults.colors(
        thumbColor = Color.White,
        activeTrackColor = C.green,
        activeTickColor = Color.Transparent,
        inactiveTrackColor = C.off,
        inactiveTickColor = Color.Transparent,
        disabledActiveTrackColor = C.off,
        disabledActiveTickColor = Color.Transparent,
        disabledInactiveTrackColor = C.off,
        disabledInactiveTickColor = Color.Transparent,
    )
    // In Material 3, steps counts the discrete positions between the two ends, so a range of 0..10
    // with steps 9 snaps to the 11 whole numbers, and 0 keeps the slider continuous. onChange
    // fires during the drag and onFinished fires once it ends. The custom track has no stop
    // indicator and no thumb gap, so it runs unbroken under the 56 dp thumb.
    val state = remember(steps, range) { SliderState(value, steps, range) }
    state.value = value
    Slider(
        state = state,
        onValueChange = onChange,
        enabled = enabled,
        colors = colors,
        onValueChangeFinished = onFinished,
        thumb = {
            Box(Modifier.size(56.dp).clip(CircleShape).background(if (enabled) Color.White else C.faint))
        },
        track = {
            SliderDefaults.Track(
                it,
                enabled = enabled,
                colors = colors,
                drawStopIndicator = null,
                thumbTrackGapSize = 0.dp,
            )
        },
        modifier = modifier.fillMaxWidth().height(80.dp),
    )
}

/** 进度条。progress=null 时只画底轨。 */
@Composable
fun ProgressBar(progress: Float?, modifier: Modifier = Modifier) {
    // The base track is always drawn with off at 45% alpha. The green fill is a second box whose
    // width fraction is the clamped progress.
    Box(
        modifier = modifier.fillMaxWidth().height(14.dp).clip(RoundedCornerShape(7.dp))
            .background(C.off.copy(alpha = 0.45f)),
    ) {
        if (progress != null) {
            // coerceIn keeps the fraction within 0..1: 0.35 fills 35% of the width, 1.4 fills all
            // of it, and −0.2 gives a zero-width fill.
            Box(
                modifier = Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight()
                    .clip(RoundedCornerShape(7.dp)).background(C.green),
            )
        }
    }
}

// ====================================================================================
// 引导小部件（编号）
// ====================================================================================

/** 圆形编号 chip。 */
@Composable
fun StepNumber(n: Int, size: Dp = 56.dp) {
    // The number is centered in a green circle of the given size. The text stays at 30 sp whatever
    // size is passed.
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(C.green),
        contentAlignment = Alignment.Center,
    ) { Txt(n.toString(), 30.sp, Color.White, FontWeight.Bold) }
}

// ====================================================================================
// Icon —— 自绘（viewBox 24，默认 stroke 1.8）
// ====================================================================================

/**
 * 线性图标：把 SVG path 解析后在 24 坐标系描边（round cap/join，线宽 sw）。
 * 解析出的 [Path] 按 `icon` 缓存。
 */
@Composable
fun Icon(icon: Ico, size: Dp, color: Color, sw: Float = 1.8f) {
    // remember keyed on icon parses the path string once per icon value and parses again only when
    // a different icon is passed. Changes to size or color redraw without parsing again.
    val path = remember(icon) { PathParser().parsePathString(icon.d).toPath() }
    Canvas(Modifier.size(size)) {
        // The scale is taken from the width: a 48 px wide canvas gives s = 2, so the 24-unit path
        // fills it.
        val s = this.size.width / 24f   // 按宽缩放到 24 坐标系
        withTransform({ scale(s, s, Offset.Zero) }) {
            // The stroke width is set inside the scaled space, so it scales too: sw 1.8 on a 48 px
            // canvas draws a 3.6 px line.
            drawPath(path, color, style = Stroke(width = sw, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
    }
}

// 底导自绘图标用到的 path（24 坐标系）。gearPath 取 Ico.Gear 路径中第一个 z 之后的部分。
private val gearPath: Path = PathParser().parsePathString(Ico.Gear.d.substringAfter("z")).toPath()
/**
 * Like gearPath, wrenchPath and carRoof are parsed once when these top-level values are
 * initialized and are shared by every NavIcon draw.
 */
private val wrenchPath: Path = PathParser().parsePathString(Ico.Wrench.d).toPath()
private val carRoof: Path = PathParser()
    .parsePathString("M5.5 10.5l1.6-4.1A1.75 1.75 0 0 1 8.75 5.25h6.5a1.75 1.75 0 0 1 1.65 1.15L18.5 10.5")
    .toPath()

/** 底导专用自绘图标：空心 / 实心两态（实心=选中）。fill 用于在实心图形上镂空内部细节。 */
@Composable
fun NavIcon(glyph: NavGlyph, filled: Boolean, size: Dp, color: Color, fill: Color) {
    // This uses the same 24-unit scaling as Icon, so the 1.7 stroke in drawGlyph also scales with
    // the canvas.
    Canvas(Modifier.size(size)) {
        val s = this.size.width / 24f
        withTransform({ scale(s, s, Offset.Zero) }) { drawGlyph(glyph, filled, color, fill) }
    }
}

/**
 * All shapes use 24-unit coordinates. Filled variants cut out detail by drawing in fill on top of
 * the solid shape, so within each branch the solid shape must come first and the fill second. The
 * cut-out looks like a hole only when fill matches the color behind the icon.
 */
internal fun DrawScope.drawGlyph(glyph: NavGlyph, filled: Boolean, color: Color, fill: Color) {
    val stroke = Stroke(width = 1.7f, cap = StrokeCap.Round, join = StrokeJoin.Round)
    when (glyph) {
        // gearPath is the Gear path data after its first z; substringAfter returns the whole
        // string if there is no z. The filled gear paints a disc of radius 3.2 in fill over its
        // center, and the outlined gear strokes a circle of radius 3 instead.
        NavGlyph.Native -> {
            // 齿轮：实心时中心孔透出底色。
            if (filled) {
                drawPath(gearPath, color)
                drawCircle(fill, center = Offset(12f, 12f), radius = 3.2f)
            } else {
                drawPath(gearPath, color, style = stroke)
                drawCircle(color, 3f, Offset(12f, 12f), style = stroke)
            }
        }
        // Both states share one 19×16 rounded frame running from (2.5, 4) to (21.5, 20), and the
        // lines at x = 9 and x = 15 span its full height.
        NavGlyph.Desktop -> {
            // 桌面：圆角框 + 两条竖线；实心时竖线用底色镂空。
            if (filled) {
                drawRoundRect(color, Offset(2.5f, 4f), Size(19f, 16f), CornerRadius(3.5f))
                drawLine(fill, Offset(9f, 4f), Offset(9f, 20f), 1.7f)
                drawLine(fill, Offset(15f, 4f), Offset(15f, 20f), 1.7f)
            } else {
                drawRoundRect(color, Offset(2.5f, 4f), Size(19f, 16f), CornerRadius(3.5f), style = stroke)
                drawLine(color, Offset(9f, 4f), Offset(9f, 20f), 1.7f)
                drawLine(color, Offset(15f, 4f), Offset(15f, 20f), 1.7f)
            }
        }
        // The roof and the wheel lines are the same in both states. The filled body spans y 10 to
        // 18, while the outlined one spans 10.5 to 17.5, so with the 0.85 half-stroke its outer
        // edge reaches about 9.65 to 18.35, close to the filled outline. The wheel lines start at
        // 17.5, the outlined body's bottom edge. Filled dots use radius 1.2 in fill, and outlined
        // dots use radius 0.9 in color.
        NavGlyph.Vehicle -> {
            // 车辆：车顶轮廓与两条轮线常画；实心时车身填充并用底色镂空两点。
            drawPath(carRoof, color, style = stroke)
            drawLine(color, Offset(6f, 17.5f), Offset(6f, 19.5f), 1.7f, cap = StrokeCap.Round)
            drawLine(color, Offset(18f, 17.5f), Offset(18f, 19.5f), 1.7f, cap = StrokeCap.Round)
            if (filled) {
                drawRoundRect(color, Offset(3f, 10f), Size(18f, 8f), CornerRadius(2.5f))
                drawCircle(fill, 1.2f, Offset(7f, 14f)); drawCircle(fill, 1.2f, Offset(17f, 14f))
            } else {
                drawRoundRect(color, Offset(3f, 10.5f), Size(18f, 7f), CornerRadius(2.5f), style = stroke)
                drawCircle(color, 0.9f, Offset(7f, 14f)); drawCircle(color, 0.9f, Offset(17f, 14f))
            }
        }
        // Filling first and then stroking gives the filled wrench the same rounded outline as the
        // outlined one, with its interior painted.
        NavGlyph.Tools -> {
            // 工具：扳手；实心时先填充再描边。
            if (filled) drawPath(wrenchPath, color)
            drawPath(wrenchPath, color, style = stroke)
        }
        // The filled circle has radius 9.5 and the stroked one 8.5. The 1.7 stroke reaches 0.85
        // past 8.5, to 9.35, so both states are nearly the same overall size. In both states the
        // stem of the i runs from y 11 to 16.5, and its dot sits at y 7.75.
        NavGlyph.About -> {
            // 关于=信息：实心圆+镂空 i；描边圆+实心 i。
            if (filled) {
                drawCircle(color, 9.5f, Offset(12f, 12f))
                drawLine(fill, Offset(12f, 11f), Offset(12f, 16.5f), 1.8f, cap = StrokeCap.Round)
                drawCircle(fill, 1.1f, Offset(12f, 7.75f))
            } else {
                drawCircle(color, 8.5f, Offset(12f, 12f), style = stroke)
                drawLine(color, Offset(12f, 11f), Offset(12f, 16.5f), 1.7f, cap = StrokeCap.Round)
                drawCircle(color, 0.9f, Offset(12f, 7.75f))
            }
        }
    }
}

/** Rounded panel on the grouped surface. */
@Composable
fun Card(
    modifier: Modifier = Modifier,
    padding: Dp = 48.dp,
    gap: Dp = 32.dp,
    content: @Composable ColumnScope.() -> Unit,
) = Column(
    modifier = modifier
        .clip(RoundedCornerShape(44.dp))
        .background(C.card)
        .padding(padding),
    verticalArrangement = Arrangement.spacedBy(gap),
    horizontalAlignment = Alignment.Start,
    content = content,
)

/** Filled primary action — the single accented call-to-action. */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    height: Dp = 120.dp,
    fontSize: TextUnit = 36.sp,
    onClick: () -> Unit,
) {
    // When disabled, the fill drops to the neutral fill and clicks are ignored.
    val fill = if (enabled) C.blue else C.fill
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(32.dp))
            .background(fill)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        // maxLines = 1 also turns off soft wrap in Txt, so long labels end in an ellipsis.
        Txt(text, fontSize, if (enabled) Color.White else C.faint, FontWeight.Bold, maxLines = 1)
    }
}

/** Text button on a neutral fill; the text colour follows the [Tone]. */
@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    tone: Tone = Tone.Accent,
    enabled: Boolean = true,
    height: Dp = 104.dp,
    size: TextUnit = 32.sp,
    onClick: () -> Unit,
) {
    // Disabled overrides every tone. Tones not matched here fall back to the plain text colour.
    val fg = when {
        !enabled -> C.faint
        tone == Tone.Accent -> C.link
        tone == Tone.Warn -> C.warnText
        tone == Tone.Danger -> C.red
        else -> C.text
    }
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(30.dp))
            .background(C.fill)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 36.dp),
        contentAlignment = Alignment.Center,
    ) { Txt(text, size, fg, FontWeight.Medium, maxLines = 1) }
}

/** Android-launcher-style app icon tile. */
@Composable
fun IconTile(icon: Ico, color: Color, size: Dp = 120.dp, glyph: Color = Color.White) {
    // The corner radius and glyph scale with the tile: at 120dp the radius is 31.2dp and the glyph
    // is 67.2dp.
    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(0.26f * size))
            .background(color),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, 0.56f * size, glyph) }
}

/** Caption above a grouped form section. */
@Composable
fun GroupHeader(text: String, modifier: Modifier = Modifier) =
    Txt(text, 26.sp, C.sub, FontWeight.Medium,
        modifier.padding(start = 40.dp), maxLines = 1)

@Composable
fun GroupFooter(text: String, color: Color = C.faint) =
    Txt(text, 24.sp, color, modifier = Modifier.padding(horizontal = 40.dp), lineHeight = 36.sp)

/** The grouped card itself: rows inset by hairline separators. */
@Composable
fun Group(modifier: Modifier = Modifier, rows: List<@Composable () -> Unit>) = Column(
    modifier.fillMaxWidth().clip(RoundedCornerShape(36.dp)).background(C.card),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    rows.forEachIndexed { i, row ->
        row()
        // Separators go only between rows, never after the last, and an empty list draws nothing.
        // The 40dp start inset matches ListRow's horizontal padding, so each line starts under the
        // text.
        if (i < rows.lastIndex)
            Box(Modifier.padding(start = 40.dp).fillMaxWidth().height(2.dp).background(C.sep))
    }
}

/** A settings row: title (+ optional secondary line) with a trailing control. */
@Composable
fun ListRow(
    title: String,
    value: String? = null,
    valueColor: Color = C.sub,
    titleColor: Color = C.text,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // The minimum height grows from 120dp to 140dp when a secondary line is present.
    val base = Modifier.fillMaxWidth().heightIn(min = if (value == null) 120.dp else 140.dp)
    // The row is clickable only when onClick is given. The padding comes after clickable, so the
    // padded area is part of the touch target.
    Row(
        modifier = (if (onClick != null) base.clickable(enabled = enabled, onClick = onClick) else base)
            .padding(horizontal = 40.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        // The weighted column takes all the free width, which pushes the trailing control to the
        // end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start) {
            Txt(title, 34.sp, if (enabled) titleColor else C.faint,
                FontWeight.Medium)
            if (value != null) Txt(value, 26.sp, valueColor, lineHeight = 36.sp)
        }
        trailing()
    }
}

/**
 * The chevron uses a heavier stroke (2.4 against the default 1.8) so it stays legible at its small
 * size.
 */
@Composable
fun Chevron(size: Dp = 40.dp) = Icon(Ico.Chevron, size, C.faint, 2.4f)

/** iOS-style switch — green when on. */
@Composable
fun Toggle(checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    // The track is 66dp high with 5dp padding on each side, leaving exactly 56dp for the thumb.
    // The 33dp corner is half the height, which makes a capsule. The thumb travels 112 − 10 − 56 =
    // 46dp.
    val track = Modifier
        .width(112.dp).height(66.dp)
        .clip(RoundedCornerShape(33.dp))
    Box(
        modifier = track
            .background(
                if (checked) C.green.copy(alpha = if (enabled) 1f else 0.4f) else C.off
            )
            .clickable(enabled = enabled) { onChange(!checked) }
            .padding(5.dp),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(
            Modifier.size(56.dp).clip(CircleShape)
                .background(Color.White.copy(alpha = if (enabled) 1f else 0.6f))
        )
    }
}

/** 把 [items] 按 [columns] 列排成等宽网格，最后一行不满时留空位。 */
@Composable
fun <T> GridRows(items: List<T>, columns: Int, gap: Dp = 20.dp, cell: @Composable (T, Modifier) -> Unit) =
    Column(verticalArrangement = Arrangement.spacedBy(gap)) {
        items.chunked(columns).forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(gap)) {
                row.forEach { cell(it, Modifier.weight(1f)) }
                repeat(columns - row.size) { Box(Modifier.weight(1f)) }
            }
        }
    }
