/*
 * Closes the given connection after twenty seconds and ignores any failure from close.
 */
package app.install

import adb.AdbConnection
import kotlinx.coroutines.delay

internal suspend fun clientCloser(client: AdbConnection) {
    delay(20_000)
    runCatching { client.close() }
}
