/*
 * Makes one connection attempt within a storm. The shared flag picks the winner, which becomes the
 * manager's connection, reads car info, cleans up leftovers and reports onConnected. Each attempt
 * adds itself to stormClients and removes itself on exit, and a twenty-second closer ends any
 * attempt that hangs.
 */
package app.install

import adb.AdbConnection
import app.remote.car.cleanupLeftovers
import app.remote.car.readCarInfo
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 第一次连上的就成功了、其余的自动关掉。 */
internal suspend fun stormClientConnector(manager: CarInstaller, server: HostPort, connecting: AtomicBoolean) {
    val client = AdbConnection(manager.adbKeyFile, PermissionPoller(connecting, manager, server))
    manager.stormClients += client
    // The winner cancels this closer as soon as it wins, and every attempt cancels it in finally.
    // So only an attempt still running after twenty seconds is closed by it.
    val closer = manager.scope.launch { clientCloser(client) }
    try {
        client.connect(server.host, server.port, manager.settingsStore.resolve(server.host))
        if (connecting.compareAndSet(false, true)) {
            closer.cancel()
            manager.stormClients -= client
            manager.stormClients.forEach { runCatching { it.close() } }
            manager.adb = client
            // Clearing carInfo makes stateUpdater return early while the new car's info is being
            // read.
            manager.carInfo = null
            manager.state.update { it.copy(car = Connecting(server, "已连上，正在读取车机信息…", false)) }
            val info = readCarInfo(client, server)
            cleanupLeftovers(client, manager.leftovers)
            manager.onConnected(server, info)
        } else {
            runCatching { client.close() }
        }
    } catch (e: Throwable) {
        // A failed attempt only closes its own client; the other attempts keep going. The winner
        // has ended the run, so its failure clears adb and is shown as connect shows one.
        runCatching { client.close() }
        if (manager.adb === client) {
            manager.adb = null
            if (e !is CancellationException) manager.state.update { it.copy(car = Failed(server, "连接失败：${e.message ?: e.javaClass.simpleName}")) }
        }
    } finally {
        closer.cancel()
        manager.stormClients -= client
    }
}
