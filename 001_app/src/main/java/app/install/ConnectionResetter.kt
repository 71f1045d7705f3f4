package app.install

import kotlinx.coroutines.flow.update

internal suspend fun connectionResetter(manager: CarInstaller) = try {
    while (true) {
        // Resets the newest waiting item first and stops when none remain or a reset fails.
        val item = manager.state.value.items.lastOrNull { it.status == ImportState.Waiting } ?: break
        if (!manager.runInstall(item)) break
    }
} finally {
    // Runs even on cancellation, so no item is left waiting.
    manager.state.update {
        it.copy(
            items = it.items.map { item ->
                if (item.status == ImportState.Waiting) {
                    item.copy(
                        status = ImportState.Failed,
                        message = "和车机的连接断了，没开始。重新连上后点「重试」"
                    )
                } else {
                    item
                }
            },
            running = false
        )
    }
}
