package app.install

/**
 * Thin wrapper; all connection handling happens in manager.connectTo.
 */
internal suspend fun connectStep(manager: ImportService, server: HostPort): Unit = manager.connectTo(server)
