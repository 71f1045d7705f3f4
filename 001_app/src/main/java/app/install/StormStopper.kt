/*
 * Runs one storm of connection attempts and cleans up afterwards. The loop and every attempt it
 * launches share one coroutineScope, so the call returns only once all attempts have ended.
 * Cleanup always clears probeJob, closes leftover clients and resets storming.
 */
package app.install

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal suspend fun stormStopper(
    cancelled: AtomicBoolean,
    manager: CarInstaller,
    server: HostPort
) {
    try {
        val attempts = Ref.IntRef()
        coroutineScope {
            stormRetryLoop(this, attempts, cancelled, manager, server)
        }
        // The winning attempt sets this same flag, so a success skips the failure message. A
        // cancelled job skips it as well.
        if (!cancelled.get() && currentCoroutineContext().isActive) {
            manager.state.update {
                it.copy(
                    car = Failed(
                        server,
                        "已经疯狂连接 200 次还没连上。可以再点「疯狂连接」来一轮，或者手动快速连点「连接」试试。"
                    )
                )
            }
        }
    } finally {
        manager.probeJob = null
        manager.stormClients.forEach { runCatching { it.close() } }
        manager.stormClients.clear()
        manager.state.update { it.copy(storming = false) }
    }
}

/** The storm connect as the job ActionReducer launches. */
class StormStopper(private val cancelled: AtomicBoolean, private val server: HostPort, private val manager: CarInstaller) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stormStopper(cancelled, manager, server)
}
