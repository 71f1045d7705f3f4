/*
 * Under the manager's mutex, grants permissions and then refreshes state. It returns early unless
 * a usable connection and car info both exist.
 */
package app.install

import kotlinx.coroutines.sync.withLock

internal suspend fun stateUpdater(manager: CarInstaller, force: Boolean) = manager.mutex.withLock {
    val client = manager.adb
    val server = manager.carInfo
    if (client == null || server == null || !client.isUsable) return@withLock
    manager.grantPermissions(client, server, null, force)
    manager.refreshState(client, server)
}
