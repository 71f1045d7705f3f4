package app.auth.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import app.install.Connecting
import app.install.Searching
import app.install.UiState
import app.ui.AppComposables

/** The connect page's top-bar action: search again (the radar icon), not offered while searching or connecting. */
class TransferButtonContent(private val ui: UiState, private val kind: Int, private val onSearch: () -> Any?) : Function2<Any?, Any?, Any?> {
    private val body: @Composable () -> Unit = {
        if (ui.car !is Searching && ui.car !is Connecting) {
            AppComposables.topBarAction(AppIcon.Radar) { onSearch.invoke() }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? = (body as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
}
