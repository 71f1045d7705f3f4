/*
 * Answers the Shell with fixed facts: version 1.0 and code 1, no pending core, no new shell
 * needed; core version code, api and flavor come from the constructor, and restart and resetCore
 * only count their calls.
 */
package com.prinovik.tools

import com.prinovik.tools.api.Shell

/** The host's part in tests: version facts, listeners, and the restarts it was asked for. */
open class TestShell(
    private val coreVersionCode: Long = 1,
    private val api: Int = 1,
    private val flavor: String = "",
) : Shell {
    val listeners = mutableListOf<Runnable>()
    var restarts = 0
    var resets = 0
    override fun getVersionName() = "1.0"
    override fun getVersionCode() = 1L
    override fun getCoreVersionName() = "1.0"
    override fun getCoreVersionCode() = coreVersionCode
    override fun getPendingCore(): String? = null
    override fun getCoreNeedsNewShell() = false
    override fun addListener(listener: Runnable) { listeners += listener }
    override fun getFlavor() = flavor
    override fun getApi() = api
    override fun restart() { restarts++ }
    override fun resetCore() { resets++ }
}
