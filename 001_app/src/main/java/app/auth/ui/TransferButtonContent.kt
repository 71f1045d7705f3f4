package app.auth.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.install.Connecting
import app.install.Searching
import app.install.UiState
import app.widgets.LineIcon

/** The connect page's top-bar action: search again (the radar icon), not offered while searching or connecting. */
class TransferButtonContent(private val ui: UiState, private val kind: Int, private val onSearch: E1.a_2) : E1.e_2 {
    private val body: @Composable () -> Unit = {
        if (ui.car !is Searching && ui.car !is Connecting) {
            val colors = LocalColors.current
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(colors.surface).clickable { onSearch.e() },
                contentAlignment = Alignment.Center,
            ) {
                LineIcon(AppIcon.Radar, 22.dp, colors.accent, 2f)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun i(composer: Any?, changed: Any?): Any? = (body as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
}
