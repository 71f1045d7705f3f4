/*
 * Scales the tools screen to the box it fills and picks one view: onboarding, a wide or narrow
 * home, or a sub-page. It overlays any pending confirmation, and back presses lead home or dismiss
 * that confirmation.
 */
package com.prinovik.tools.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.prinovik.tools.AdbState
import com.prinovik.tools.InstallState
import com.prinovik.tools.Page
import com.prinovik.tools.Target
import com.prinovik.tools.ToolsUi
import com.prinovik.tools.phone.PhoneLink

@Composable
internal fun BoxWithConstraintsScope.ToolsScreenBoxContent(
    ui: ToolsUi,
    actions: Actions,
    adb: AdbState,
    install: InstallState,
    target: Target,
    phone: PhoneLink.State,
) {
    // Density is scaled to a layout 1440 units high; the layout is wide when
    // the width in those units reaches 2000, otherwise it must also fit 1200 units wide.
    val w = constraints.maxWidth.toFloat()
    val h = constraints.maxHeight / 1440f
    // w / h is the width in design units: 2880×1440 px gives h = 1 and 2880 units, so wide.
    val wide = w / h >= 2000f
    // A narrow 1080×2400 px box gives min(1.667, 0.9) = 0.9, clamped to 0.3–2.0.
    val s = (if (!wide) minOf(h, w / 1200f) else h).coerceIn(0.3f, 2.0f)
    val onboarding = !ui.local.inContainer && !ui.local.selfGranted && !ui.onboardingSkipped
    BackHandler(enabled = !onboarding && ui.page != Page.Home,
        onBack = { actions.select(Page.Home) })
    // Registered later, this handler takes the back press first while a confirmation shows.
    BackHandler(ui.confirm != null, actions.dismissConfirm)

    CompositionLocalProvider(LocalDensity provides Density(s, 1f)) {
        if (onboarding) OnboardingScreen(ui, adb, actions, Modifier.fillMaxSize())
        else if (ui.page == Page.Home) {
            if (wide) HomeWide(ui, adb, install, target, actions)
            else HomeNarrow(ui, adb, install, target, actions)
        } else SubPage(ui, adb, install, phone, target, actions, wide)
        // A local copy lets the null check smart-cast.
        val confirm = ui.confirm
        // Drawn last, so it sits above the page.
        if (confirm != null) ConfirmDialog(confirm, ui, actions)
    }
}
