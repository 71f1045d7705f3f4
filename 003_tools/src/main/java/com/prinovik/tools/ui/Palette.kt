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
)
