/*
 * Returns row content holding one Toggle fed hotspot.keepAdb, the inverse of inContainer and
 * actions.setKeepAdb.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.prinovik.tools.HotspotUi

internal fun KeepAliveAdbContent(hotspot: HotspotUi, inContainer: Boolean, actions: Actions): @Composable RowScope.() -> Unit = {
    Toggle(hotspot.keepAdb, !inContainer, actions.setKeepAdb)
}
