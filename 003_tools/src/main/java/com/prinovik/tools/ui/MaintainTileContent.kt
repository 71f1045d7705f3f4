/*
 * Renders the re-authorize tile from captured install state: the label changes only while busy at
 * the Grant step, and the tile is disabled when no host package is installed or work is running.
 */
package com.prinovik.tools.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinovik.tools.HostPackage
import com.prinovik.tools.InstallState
import com.prinovik.tools.Step

/** 维护页「重新授权」磁贴的内容。 */
internal class MaintainTileContent(
    private val busy: Boolean,
    private val state: InstallState,
    private val installed: HostPackage?,
    private val actions: Actions,
) {
    @Composable
    operator fun invoke(m: Modifier) {
        // Busy at any other step keeps the default label but still disables the tile, since
        // enabled also requires not busy.
        TileButton(
            Ico.Shield,
            if (busy && state.step == Step.Grant) "正在授权…" else "重新授权",
            "补齐下面没授上的权限，顺带设好避免隐藏",
            m, enabled = installed != null && !busy, onClick = actions.regrant,
        )
    }
}
