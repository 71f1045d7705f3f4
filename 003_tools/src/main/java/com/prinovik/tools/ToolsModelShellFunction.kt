/*
 * Wraps a shell session as a function that forwards commands to sh.
 */
package com.prinovik.tools

internal class ToolsModelShellFunction(
    private val shellSession: AdbHub.Session
) : (String) -> String {
    override fun invoke(command: String): String = shellSession.sh(command)
}
