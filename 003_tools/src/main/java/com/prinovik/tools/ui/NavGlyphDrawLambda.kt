/*
 * Captures a navigation glyph, its active flag and two colours as raw Long values, and serves as a
 * DrawScope function that draws them through drawGlyph.
 */
package com.prinovik.tools.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * 导航图标的绘制闭包:把捕获的参数原样转给 [drawGlyph]。
 */
class NavGlyphDrawLambda(
    private val glyph: NavGlyph,
    private val active: Boolean,
    private val tint: Long,
    private val accent: Long,
) : (DrawScope) -> Unit {
    override operator fun invoke(scope: DrawScope) {
        scope.drawGlyph(glyph, active, Color(tint.toULong()), Color(accent.toULong()))
    }
}
