/*
 * Uploads the diagnostic log three times against a backend on three loopback addresses, stopping
 * one address before the second and before the third upload, and checks the notice, the stored log
 * and its headers.
 */
package com.prinovik.tools

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.car.CarAdbd
import stubs.server.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var car: CarAdbd
    private lateinit var backend: Backend

    @After
    fun stop() {
        backend.close()
        car.close()
    }

    @Test
    fun uploadsTheLogAndFallsBackToTheOldHost() {
        Env.attach(TestShell())
        car = CarAdbd(5555, folder.newFolder("car")).also { it.autoAllow = true }
        val dir = folder.newFolder("backend")
        backend = Backend(dir).start(File(System.getProperty("javax.net.ssl.trustStore")).resolveSibling("backend.p12"),
            "127.0.0.2", "127.0.0.3", "127.0.0.4")
        val model = ToolsModel(RuntimeEnvironment.getApplication())
        // Starts an upload and waits up to 120 s for uploading to end, returning the notice it
        // left.
        fun upload(): String? {
            model.uploadLog()
            return runBlocking { withTimeout(120_000) { model.ui.first { !it.uploading } } }.notice
        }

        assertEquals("日志已上传，编号 1。请把这个编号发给我们。", upload())
        val log = File(dir, "logs/1.log").readText()
        assertTrue(log, log.contains("### 当前用户") && log.contains("UserInfo{0:"))
        assertTrue(log.contains("## 流水账"))
        val headers = File(dir, "logs/1.headers").readText()
        // tools 1.0/1.0 matches the version name and core version name that TestShell reports.
        assertTrue(headers, headers.contains("X-carhome-app-version: tools 1.0/1.0"))
        // The fingerprint header must be 64 lowercase hex characters followed by a newline.
        assertTrue(headers, Regex("X-carhome-fingerprint: [0-9a-f]{64}\n").containsMatchIn(headers))

        backend.stop("127.0.0.2")
        assertEquals("日志已上传，编号 2。请把这个编号发给我们。", upload())
        assertTrue(Domains.current(Domains.API).startsWith(Domains.API_OLD))
        backend.stop("127.0.0.3")
        assertTrue(upload().orEmpty().startsWith("日志上传失败"))
    }
}
