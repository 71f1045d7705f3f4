/*
 * Small Compose building blocks for the app's screens: text in the app's own type style, rounded
 * surface cards for a status row or a titled group, and stroked line icons drawn on a Canvas. The
 * cards and the icon tile read their colours from LocalColors, so they must be composed inside a
 * provider of that local. IconTile builds on LineIcon, and SectionCard draws its heading with
 * AppText.
 */
package app.widgets

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.auth.ui.AppIcon
import app.auth.ui.LocalColors
import app.auth.ui.PainterDrawer
import app.auth.ui.textStyle

// 一行字：字号、颜色、字重用应用自己的字体。
@Composable
fun AppText(
    text: String,
    size: TextUnit,
    color: Color,
    weight: FontWeight? = null,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
) {
    // A null weight falls back to Normal, and text past maxLines ends in an ellipsis; the default
    // of Int.MAX_VALUE means the line count never cuts the text.
    Text(text, modifier, color, style = textStyle(size, weight ?: FontWeight.Normal), maxLines = maxLines, overflow = TextOverflow.Ellipsis)
}

// 圆角卡片：左边标题，右边附加内容；给了 onClick 才能点。
@Composable
fun StatusCard(onClick: (() -> Unit)? = null, title: @Composable () -> Unit, trailing: @Composable () -> Unit) {
    val colors = LocalColors.current
    // With no onClick, no clickable modifier is added, so the card gets no ripple and no click
    // semantics. The modifier sits after clip and background so the ripple stays inside the
    // rounded shape, and before padding so the padded edge takes touches too.
    val clickable = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(colors.surface).then(clickable).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the title all the width left once trailing is measured, which pushes
        // trailing to the right edge.
        Box(Modifier.weight(1f)) { title() }
        trailing()
    }
}

// 带可选标题的圆角分组卡片。
@Composable
fun SectionCard(title: String?, content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalColors.current
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(colors.surface).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        if (title != null) {
            AppText(title, 13.sp, colors.textSecondary, FontWeight.Medium)
        }
        content()
    }
}

// 线条图标：24×24 的 SVG 路径按宽度缩放，圆头描边（PainterDrawer 画）。
@Composable
fun LineIcon(icon: AppIcon, size: Dp, color: Color, strokeWidth: Float) {
    // The parse is keyed on icon, so the path string is parsed again only when a different icon
    // comes in, not on every recomposition.
    val path = remember(icon) { PathParser().parsePathString(icon.pathData).toPath() }
    val drawer = PainterDrawer(graphics.Path(path), color.value.toLong(), strokeWidth)
    Canvas(Modifier.size(size)) { drawer.invoke(drawing.DrawScope(this)) }
}

// 入口卡片上的方形图标底；highlighted 时用强调色铺底、白色图标。
@Composable
fun IconTile(icon: AppIcon, highlighted: Boolean) {
    val colors = LocalColors.current
    // An unhighlighted tile keeps the accent hue at 12% opacity behind an accent-coloured icon.
    val background = if (highlighted) colors.accent else colors.accent.copy(alpha = 0.12f)
    Box(Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(background), contentAlignment = Alignment.Center) {
        LineIcon(icon, 22.dp, if (highlighted) Color.White else colors.accent, 2f)
    }
}
