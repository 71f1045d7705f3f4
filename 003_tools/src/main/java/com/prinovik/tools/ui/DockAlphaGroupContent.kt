/*
 * Returns slider content that ignores the SliderState it receives and draws a fixed 64 dp circle,
 * white when granted is true and in the C.faint colour otherwise.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal fun DockAlphaGroupContent(granted: Boolean): @Composable (SliderState) -> Unit = {
    Box(
        Modifier
            .size(64.dp)
            .clip(CircleShape)
            .background(
                if (granted) Color.White else C.faint,
            ),
    )
}
