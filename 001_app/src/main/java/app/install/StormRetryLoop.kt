/*
 * Launches a new connection attempt every 100 ms, at most 200 in all, and publishes the running
 * count. It stops when an attempt wins and sets the flag, or when the scope ends.
 */
package app.install

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun stormRetryLoop(
    scope: CoroutineScope,
    attempts: Ref.IntRef,
    cancelled: AtomicBoolean,
    manager: CarInstaller,
    server: HostPort
) {
    while (scope.isActive && attempts.element < 200 && !cancelled.get()) {
        attempts.element++
        manager.state.update { it.copy(stormAttempts = attempts.element) }
        scope.launch { stormClientConnector(manager, server, cancelled) }
        delay(100)
    }
}
