package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.auth.ui.AppIcon
import app.auth.ui.LocalColors
import app.auth.ui.textStyle
import app.widgets.AppText
import app.widgets.LineIcon

/** The app's shared screen helpers, as its Java files call them. */
object AppComposables {
    // 协程恢复时若带着失败，就把异常抛出来。
    @JvmStatic
    fun rethrowIfFailed(result: Any?) = c1.b_2.j0(result)

    // 一段字：字号、颜色、字重、对齐、行高（Java 里颜色和字号是打包的 long）。
    @JvmStatic @Composable
    fun styledText(
        text: String, size: Long, color: Long, weight: E0.A_2? = null, modifier: Modifier? = null, maxLines: Int = Int.MAX_VALUE,
        textAlign: style.TextAlignment? = null, lineHeight: Long = 0L,
    ) {
        val style = textStyle(H1.a_2.textUnit(size), weight ?: E0.A_2.i)
        Text(
            text, modifier ?: Modifier, Color(color.toULong()), maxLines = maxLines, overflow = TextOverflow.Ellipsis,
            style = style.copy(
                textAlign = textAlign?.let { androidx.compose.ui.text.style.TextAlign.values()[it.d - 1] } ?: style.textAlign,
                lineHeight = if (lineHeight == 0L) style.lineHeight else H1.a_2.textUnit(lineHeight),
            ),
        )
    }

    // 主按钮：强调色底、白字。
    @JvmStatic @Composable
    fun actionButton(label: String, modifier: Modifier? = null, enabled: Boolean = true, icon: AppIcon? = null, onClick: functions.Action0) {
        Button(
            { onClick.invoke() }, modifier ?: Modifier, enabled, RoundedCornerShape(12.dp),
            ButtonDefaults.buttonColors(containerColor = LocalColors.current.accent),
        ) {
            Text(label, style = textStyle(15.sp, E0.A_2.j))
        }
    }

    // 二级页面：返回、标题、右上角动作，下面是页面内容。
    @JvmStatic @Composable
    fun pageScaffold(title: String, onBack: E1.a_2, subtitle: String? = null, action: O.a_2, content: O.a_2) {
        val colors = LocalColors.current
        Column(Modifier.fillMaxSize().background(colors.background)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).clip(CircleShape).clickable { onBack.e() }, contentAlignment = Alignment.Center) {
                    LineIcon(AppIcon.Back, 22.dp, colors.textPrimary, 2f)
                }
                Column(Modifier.weight(1f).padding(horizontal = 4.dp)) {
                    AppText(title, 20.sp, colors.textPrimary, E0.A_2.k)
                    if (subtitle != null) AppText(subtitle, 12.sp, colors.textSecondary, maxLines = 1)
                }
                action.i(G.p_2.wrap(currentComposer), 0)
            }
            Column(Modifier.weight(1f).fillMaxWidth()) {
                O.c(content, layout.ColumnScope2(this), currentComposer, 0)
            }
        }
    }
}
