package com.prinovik.tools.ui

import androidx.compose.ui.graphics.Color

/**
 * 界面配色表。
 */
class Palette(
    val bgTop: Color,
    val bgBottom: Color,
    val sel: Color,
    val track: Color,
    val card: Color,
    val chip: Color,
    val field: Color,
    val off: Color,
    val text: Color,
    val text2: Color,
    val mute: Color,
    val faint: Color,
    val green: Color,
    val greenText: Color,
    val greenBg: Color,
    val amber: Color,
    val warnText: Color,
    val warnBg: Color,
    val danger: Color,
    val neutralDot: Color,
    val scrim: Color,
    val shadow: Color,
) {
    // 分组列表那套组件用的名字，指向同一角色的颜色。
    val sub get() = mute
    val link get() = greenText
    val fill get() = chip
    val okText get() = greenText
    val okBg get() = greenBg
    val blue get() = green
    val blueBg get() = greenBg
    val sep get() = track
    val red get() = danger
    val inset get() = field
}
