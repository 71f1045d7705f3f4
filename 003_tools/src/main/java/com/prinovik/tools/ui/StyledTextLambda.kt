/*
 * Holds every argument of one styledText call so a composable can run it again later; colour, font
 * size and letter spacing are carried as raw Long values, and overflow as an Int.
 */
package com.prinovik.tools.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * 文字组件的重组闭包:[invoke] 把捕获的参数原样转给 [styledText]。
 */
class StyledTextLambda(
    private val text: String,
    private val color: Long,
    private val fontSize: Long,
    private val weight: FontWeight,
    private val modifier: Modifier,
    private val align: TextAlign,
    private val letterSpacing: Long,
    private val maxLines: Int,
    private val softWrap: Boolean,
    private val overflow: Int,
    private val minLines: Int,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed on in declaration order, so any new parameter must be added both to
        // the constructor and to this call.
        styledText(text, color, fontSize, weight, modifier, align, letterSpacing, maxLines, softWrap, overflow, minLines)
    }
}
