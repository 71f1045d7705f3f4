/*
 * Connects to the given server by handing it straight to the manager's connectLocked.
 */
package app.install

internal suspend fun connectStep(manager: CarInstaller, server: HostPort) = manager.connectLocked(server)
