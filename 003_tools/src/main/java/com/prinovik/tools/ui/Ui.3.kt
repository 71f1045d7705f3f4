package com.prinovik.tools.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty content: it adds nothing to the RowScope it runs in.
 */
private val ForSegment: @Composable RowScope.() -> Unit = {}
