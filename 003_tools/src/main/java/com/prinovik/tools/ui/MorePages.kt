/*
 * The vehicle pages for the back key and the car's own upgrade prompt, and the About page: version
 * (seven quick taps unlock remote debugging), update, diagnostic log and core rollback.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinovik.tools.Brand
import com.prinovik.tools.Env
import com.prinovik.tools.ToolsUi

/** 返回键：开关，以及样式、大小、透明度。 */
@Composable
internal fun BackKeyPage(ui: ToolsUi, actions: Actions) {
    // Everything shown comes from ui.hotspot and every change goes out through actions, so a new
    // value appears only once the model reports it back.
    val hotspot = ui.hotspot
    Panel {
        // A backKeyMessage wins; otherwise an active key reads 已生效, one that is on but not yet
        // active reads 正在生效…, and off reads 已关闭. The switch is disabled while ui.local.inContainer
        // is true.
        SwitchRow(
            "屏幕返回键",
            hotspot.backKeyMessage ?: if (hotspot.backKeyActive) "已生效" else if (hotspot.backKey) "正在生效…" else "已关闭",
            hotspot.backKey, enabled = !ui.local.inContainer, onChange = actions.setBackKey,
        )
    }
    // The look panel exists only while the switch is on; when it is off the page ends after the
    // first panel.
    if (!hotspot.backKey) return
    Panel {
        Txt("样式", 30.sp, C.text, FontWeight.Medium)
        // Each setBackLook call sends all three values, the changed one plus the current other
        // two, so changing the style keeps size and opacity.
        Segmented(listOf("a" to "圆形", "b" to "箭头"), hotspot.backStyle) { actions.setBackLook(it, hotspot.backSize, hotspot.backAlpha) }
        Txt("大小", 30.sp, C.text, FontWeight.Medium)
        Segmented(listOf("s" to "小", "m" to "中", "l" to "大"), hotspot.backSize) { actions.setBackLook(hotspot.backStyle, it, hotspot.backAlpha) }
        // alpha is a local copy keyed on hotspot.backAlpha and rebuilt when the stored value
        // changes; drags change only it and the label, and the trailing lambda sends
        // alpha.toInt(), so 57.8 goes out as 57.
        var alpha by remember(hotspot.backAlpha) { mutableFloatStateOf(hotspot.backAlpha.toFloat()) }
        Txt("不透明度 ${alpha.toInt()}%", 30.sp, C.text, FontWeight.Medium)
        GreenSlider(alpha, 20f..100f, 0, true, Modifier.fillMaxWidth(), { alpha = it }) {
            actions.setBackLook(hotspot.backStyle, hotspot.backSize, alpha.toInt())
        }
    }
}

/** 原车界面：隐藏原车的升级提示。 */
@Composable
internal fun OemUiPage(ui: ToolsUi, actions: Actions) {
    val hotspot = ui.hotspot
    Panel {
        SwitchRow(
            "隐藏原车升级提示",
            when {
                !hotspot.otaHintSupported -> "这台车没有原车升级提示"
                hotspot.otaHintMessage != null -> hotspot.otaHintMessage
                hotspot.otaHintActive -> "已生效 · 待升级 ${hotspot.otaHintCount} 项"
                else -> "已关闭"
            },
            hotspot.otaHint, enabled = hotspot.otaHintSupported, onChange = actions.setOtaHint,
        )
    }
}

/** 关于：版本、检查更新、上传日志、退回代码。 */
@Composable
internal fun AboutPage(ui: ToolsUi, actions: Actions) {
    // core is collected from Env.core as Compose state, so the current code version, the pending
    // core and the new-shell note follow it; update and uploading come from ui.
    val core by Env.core.collectAsState()
    val update = ui.update
    Txt(Brand.toolName, 56.sp, C.text, FontWeight.ExtraBold)
    Txt(Env.label, 28.sp, C.mute, modifier = Modifier.clickable(onClick = actions.versionTap))
    Group(rows = listOf(
        {
            // The value shows update.status when set, else 正在检查… while checking, else nothing; the
            // row is disabled while checking or updating.
            ListRow(
                title = if (update.available != null) "更新到 ${update.available.versionName}" else "检查更新",
                value = update.status ?: if (update.checking) "正在检查…" else null,
                titleColor = C.link, enabled = !update.checking && !update.updating, onClick = actions.updateEntry,
            ) { Chevron() }
        },
        {
            ListRow(
                title = "上传诊断日志",
                value = if (ui.uploading) "正在上传…" else "车机的现场和操作记录，传给我们排查问题",
                titleColor = C.link, enabled = !ui.uploading, onClick = actions.uploadLog,
            ) { Chevron() }
        },
        {
            ListRow(
                title = "退回上一版代码",
                value = "当前代码 ${core.coreVersionName}",
                titleColor = C.link, onClick = actions.askRollbackCore,
            ) { Chevron() }
        },
    ))
    // The apply button and its restart note appear only while pendingCore is non-null; the
    // needsNewShell note below is checked separately, so both can show.
    core.pendingCore?.let { v ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(32.dp)) {
            GreenButton("应用新代码 $v", Modifier.width(460.dp), onClick = actions.applyCore)
            Note(Brand.text("跑跑工具会马上重启。"), modifier = Modifier.weight(1f))
        }
    }
    if (core.needsNewShell) Note("有新代码，但要先更新安装包。")
}
