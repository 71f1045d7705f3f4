/*
 * Scans for hosts on the IO dispatcher and acts on the count. If none are found, the car is marked
 * Empty; if exactly one is found, it connects at once; if several are found, they are offered as a
 * choice. The first host found is always recorded.
 */
package app.install

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun connectionListUpdater(manager: CarInstaller) {
    val hosts: List<HostPort> = runCatching {
        withContext(Dispatchers.IO) { GatewayScanner(manager.settingsStore) { Log.i("GatewayScanner", it) }.scan() }
    }.getOrElse {
        // Cancellation is rethrown so the caller stops, and any other scan failure counts as
        // finding no hosts.
        if (it is CancellationException) throw it
        emptyList()
    }
    if (hosts.isNotEmpty()) manager.state.update { it.copy(foundHost = hosts.first().toString()) }
    when (hosts.size) {
        0 -> manager.state.update { it.copy(car = ChooseEvent.Empty) }
        1 -> manager.connectLocked(hosts.single())
        else -> manager.state.update { it.copy(car = ChooseEvent(hosts)) }
    }
}
