/*
 * Returns row content holding one Toggle fed hotspot.auto, the supported flag and
 * actions.setHotspot, in that order.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.prinovik.tools.HotspotUi

internal fun HotspotAndDockGroupsContent(
    hotspot: HotspotUi,
    supported: Boolean,
    actions: Actions,
): @Composable RowScope.() -> Unit = {
    Toggle(hotspot.auto, supported, actions.setHotspot)
}
