package com.prinovik.tools.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

/**
 * ============================================================
 *  SHARED UI  —  the primitive library every screen composes
 * ------------------------------------------------------------
 *  These are pure Compose components (design + interaction). They consume
 *  the palette [C], supplied via the [LocalPalette] composition local.
 *
 *  Design language:
 *    - Hierarchy by SIZE and SPACING, not boxes/icons. Dense same-tone
 *      cards (form controls) instead of one bordered card per row.
 *    - One accent (blue) for interaction; semantic colours for
 *      state (green=ok, amber=warning, red=destructive).
 *    - Monochrome stroke icons with round caps, evenly weighted.
 * ============================================================
 */

val DarkPalette = Palette(
    Color(0xFF000000), Color(0xFF1C1C1E), Color(0xFF2C2C2E), Color(0xFF38383A),
    Color(0xFF39393D), Color(0xFF0E0E10), Color.White, Color(0xFFA1A1A6),
    Color(0xFF8E8E93), Color(0xFF409CFF), Color(0xFF0A84FF), Color(0xFF5E5CE6),
    Color(0xFFFF9F0A), Color(0xFF40C8E0), Color(0xFF636366), Color(0xFF30D158),
    Color(0xFF30D158), Color(0x2930D158), Color(0xFFFFB340), Color(0x29FF9F0A),
    Color(0xFFFF6961), Color(0x290A84FF), Color(0xB3000000),
)

/**
 * Arguments are positional, so each index must hold the same role in both palettes.
 */
val LightPalette = Palette(
    Color(0xFFF2F2F7), Color.White, Color(0xFFF2F2F7), Color(0xFFE5E5EA),
    Color(0xFFE9E9EA), Color(0xFFF2F2F7), Color.Black, Color(0xFF6C6C70),
    Color(0xFF6C6C70), Color(0xFF0062CC), Color(0xFF007AFF), Color(0xFF5856D6),
    Color(0xFFFF9500), Color(0xFF30B0C7), Color(0xFF8E8E93), Color(0xFF34C759),
    Color(0xFF1E7A34), Color(0x2934C759), Color(0xFFB25000), Color(0x24FF9500),
    Color(0xFFD70015), Color(0x1F007AFF), Color(0x66000000),
)

/**
 * With no provider, the dark palette is used. Because the local is static, providing a new palette
 * recomposes the whole subtree under the provider.
 */
val LocalPalette: ProvidableCompositionLocal<Palette> = staticCompositionLocalOf { DarkPalette }

/** The palette of the current composition. */
val C: Palette
    @Composable get() = LocalPalette.current

/**
 * Setting maxLines to 1 disables soft wrap, so single-line text is cut with an ellipsis instead of
 * breaking.
 */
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
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = size,
    fontWeight = weight,
    fontFamily = if (mono) FontFamily.Monospace else null,
    textAlign = align,
    lineHeight = lineHeight,
    overflow = TextOverflow.Ellipsis,
    softWrap = maxLines != 1,
    maxLines = maxLines,
)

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
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    h: Dp = 120.dp,
    size: TextUnit = 36.sp,
    onClick: () -> Unit,
) {
    // When disabled, the fill drops to the neutral fill and clicks are ignored.
    val fill = if (enabled) C.blue else C.fill
    Box(
        modifier = modifier
            .height(h)
            .clip(RoundedCornerShape(32.dp))
            .background(fill)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        // maxLines = 1 also turns off soft wrap in Txt, so long labels end in an ellipsis.
        Txt(label, size, if (enabled) Color.White else C.faint, FontWeight.Bold, maxLines = 1)
    }
}

/** Text button on a neutral fill; the text colour follows the [Tone]. */
@Composable
fun SecondaryButton(
    label: String,
    modifier: Modifier = Modifier,
    tone: Tone = Tone.Accent,
    enabled: Boolean = true,
    h: Dp = 104.dp,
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
            .height(h)
            .clip(RoundedCornerShape(30.dp))
            .background(C.fill)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 36.dp),
        contentAlignment = Alignment.Center,
    ) { Txt(label, size, fg, FontWeight.Medium, maxLines = 1) }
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

/** Capsule status badge — ONLY for state (never decorative). */
@Composable
fun StatusChip(text: String, kind: ChipKind, onClick: (() -> Unit)? = null) {
    val (bg, fg) = when (kind) {
        ChipKind.Ok -> C.okBg to C.okText
        ChipKind.Neutral -> C.card to C.sub
        ChipKind.Warn -> C.warnBg to C.warnText
    }
    // Clipping before background and clickable keeps both the fill and the ripple inside the
    // capsule.
    val base = Modifier
        .height(60.dp)
        .clip(RoundedCornerShape(30.dp))
        .background(bg)
    Row(
        modifier = (if (onClick != null) base.clickable(onClick = onClick) else base)
            .padding(horizontal = 28.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The dot is drawn only for Ok chips.
        if (kind == ChipKind.Ok) Box(Modifier.size(14.dp).clip(CircleShape).background(C.green))
        Txt(text, 26.sp, fg, FontWeight.Medium, maxLines = 1)
    }
}

/** Tinted, non-modal notice strip (notification-permission, warnings). */
@Composable
fun Banner(text: String, kind: BannerKind, cta: String? = null, onCta: (() -> Unit)? = null) {
    val (bg, fg) = when (kind) {
        BannerKind.Info -> C.blueBg to C.link
        BannerKind.Warn -> C.warnBg to C.warnText
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(32.dp))
            .background(bg)
            .padding(horizontal = 36.dp, vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // The CTA pill appears only when both a label and a handler are supplied; otherwise the
        // banner shows text alone.
        if (cta != null && onCta != null) {
            Box(
                modifier = Modifier
                    .height(84.dp)
                    .clip(RoundedCornerShape(42.dp))
                    .background(C.card)
                    .clickable(onClick = onCta)
                    .padding(horizontal = 36.dp),
                contentAlignment = Alignment.Center,
            ) { Txt(cta, 28.sp, fg, FontWeight.Bold, maxLines = 1) }
        }
        // The weight lets the text fill the remaining width and wrap beside the leading CTA.
        Txt(text, 28.sp, fg, FontWeight.Medium, lineHeight = 42.sp,
            modifier = Modifier.weight(1f))
    }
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
    sub: String? = null,
    subColor: Color = C.sub,
    titleColor: Color = C.text,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // The minimum height grows from 120dp to 140dp when a secondary line is present.
    val base = Modifier.fillMaxWidth().heightIn(min = if (sub == null) 120.dp else 140.dp)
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
            if (sub != null) Txt(sub, 26.sp, subColor, lineHeight = 36.sp)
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

/** Determinate progress bar; a null fraction shows only the empty track. */
@Composable
fun ProgressBar(fraction: Float?, modifier: Modifier = Modifier) = Box(
    modifier.fillMaxWidth().height(14.dp)
        .clip(RoundedCornerShape(7.dp)).background(C.fill),
    contentAlignment = Alignment.TopStart,
) {
    // Out-of-range fractions are clamped: 1.4 fills the whole track and −0.2 draws zero width.
    if (fraction != null) Box(
        Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).fillMaxHeight()
            .clip(RoundedCornerShape(7.dp)).background(C.blue),
    )
}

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

// ----------------------- Monochrome stroke icon set ------------------
// SVG path data, 24×24 viewBox. Rendered as stroke glyphs so every icon
// shares one visual weight; composition picks the tile colour.

/**
 * Stroke icon. The path data is parsed once per icon and cached with
 * [remember] keyed on the icon.
 */
@Composable
fun Icon(icon: Ico, size: Dp, color: Color, stroke: Float = 1.8f) {
    // The path is parsed only when the icon changes; redrawing with a new size or colour reuses
    // the cached path.
    val path = remember(icon) { PathParser().parsePathString(icon.d).toPath() }
    Canvas(Modifier.size(size)) {
        // SVG path data is authored in a 24×24 viewBox; scale to the canvas.
        val k = this.size.width / 24f
        // The scale below changes the shared canvas, so the matrix and the draw size are saved
        // first and put back in finally, even if drawPath throws. Otherwise later drawing in the
        // same pass would inherit the scale.
        val saved = drawContext.size
        drawContext.canvas.save()
        try {
            // Scaling about the origin maps the viewBox's top-left onto the canvas's top-left.
            // Stroke width is in viewBox units, so it scales too: at 48px wide, k = 2 and a 1.8
            // stroke draws 3.6px.
            drawContext.transform.scale(k, k, Offset.Zero)
            drawPath(
                path = path,
                color = color,
                style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        } finally {
            drawContext.canvas.restore()
            drawContext.size = saved
        }
    }
}
