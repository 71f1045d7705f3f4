/*
 * Returns row content holding one Toggle fed hotspot.wake, hotspot.wakeNeeded and actions.setWake.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.prinovik.tools.HotspotUi

internal fun KeepAliveWakeContent(hotspot: HotspotUi, actions: Actions): @Composable RowScope.() -> Unit = {
    Toggle(hotspot.wake, hotspot.wakeNeeded, actions.setWake)
}
