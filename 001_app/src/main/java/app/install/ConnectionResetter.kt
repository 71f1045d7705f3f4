package app.install

import kotlinx.coroutines.flow.update

internal suspend fun connectionResetter(manager: ImportService) = try {
    while (true) {
        // Resets the newest waiting item first and stops when none remain or a reset fails.
        val item = manager.state.value.items.lastOrNull { it.status == StepStatus.Waiting } ?: break
        if (!manager.reset(item)) break
    }
} finally {
    // Runs even on cancellation, so no item is left waiting.
    manager.state.update {
        it.copy(
            items = it.items.map { item ->
                if (item.status == StepStatus.Waiting) {
                    item.copy(
                        status = StepStatus.Failed,
                        message = "和车机的连接断了，没开始。重新连上后点「重试」"
                    )
                } else {
                    item
                }
            },
            installing = false
        )
    }
}
