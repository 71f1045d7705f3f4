package app.install

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update

internal suspend fun connectionResetter(manager: CarInstaller) = try {
    while (true) {
        // New tasks are prepended, so the last Waiting task is the oldest and the queue runs
        // first-in first-out. It stops when none remain, when a run loses the connection, or
        // when the job is cancelled (停止) between tasks.
        coroutineContext.ensureActive()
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
