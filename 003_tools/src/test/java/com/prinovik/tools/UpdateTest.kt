package com.prinovik.tools

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.car.CarAdbd
import stubs.server.Backend
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var car: CarAdbd
    private lateinit var backend: Backend
    private lateinit var releases: File

    @Before
    fun start() {
        car = CarAdbd(5555, folder.newFolder("car")).also { it.autoAllow = true }
        val dir = folder.newFolder("backend")
        backend = Backend(dir).start(File(System.getProperty("javax.net.ssl.trustStore")).resolveSibling("backend.p12"),
            "127.0.0.2", "127.0.0.3", "127.0.0.4")
        releases = File(dir, "releases")
    }

    @After
    fun stop() {
        backend.close()
        car.close()
    }

    private fun core(versionCode: Long, minShell: Int) = CarAdbd.makeApk(File(releases, "v2-core"), "com.prinovik.tools.core",
        versionCode, "$versionCode.0", "", "<meta-data android:name=\"paopao.minShell\" android:value=\"$minShell\"/>")

    @Test
    fun checksUpdatesAndRollsBackTheCore() {
        CarAdbd.makeApk(File(releases, "v2-tools"), app.packageName, 2, "2.0")
        core(5, 1)
        val shell = TestShell()
        Env.attach(shell)
        app.applicationInfo.sourceDir = "/data/app/${app.packageName}/base.apk"
        val model = ToolsModel(app)
        fun await(check: (ToolsUi) -> Boolean) = runBlocking { withTimeout(60_000) { model.ui.first(check) } }

        assertEquals("2.0", await { !it.update.checking }.update.available?.versionName)
        assertEquals(Confirm.Update, model.ui.value.confirm)
        model.checkUpdate(manual = true)
        await { !it.update.checking }
        assertEquals("5.0", Env.core.value.pendingCore)
        assertTrue(File(app.filesDir, "core/5.apk").exists())

        model.startUpdate()
        await { it.update.status == "正在安装，装好会自动重新打开…" }
        val log = File(car.root, "data/local/tmp/${Brand.tmpPrefix}-update.log")
        runBlocking { withTimeout(20_000) { while (!(log.exists() && log.readText().contains("Success"))) delay(100) } }
        assertTrue(File(car.root, "state/packages/${app.packageName}/info").readText().contains("versionCode=2"))
        model.viewModelScope.cancel()

        model.applyCore()
        assertEquals(1, shell.restarts)
        val restarted = TestShell(coreVersionCode = 5)
        Env.attach(restarted)
        model.askRollbackCore()
        assertEquals(Confirm.RollbackCore("安装包自带的版本"), model.ui.value.confirm)
        model.rollbackCore()
        assertEquals(1, restarted.restarts)
        assertFalse(File(app.filesDir, "core/5.apk").exists())
        Env.attach(TestShell())
        assertEquals(CoreCheck.Result.Latest, CoreCheck.check(app))
    }

    @Test
    fun coreTooNewForTheShellOrFailingItsHashIsNotKept() {
        core(6, 2)
        Env.attach(TestShell(api = 1))
        assertEquals(CoreCheck.Result.NeedsNewShell, CoreCheck.check(app))
        assertFalse(File(app.filesDir, "core/6.apk").exists())

        val release = SelfUpdate.fetch(app, "v2-core", 1)!!.first
        val target = File(app.cacheDir, "core.apk")
        assertThrows(IOException::class.java) { SelfUpdate.download(release.copy(sha256 = "0".repeat(64)), target) { _, _ -> } }
        assertFalse(target.exists())
    }
}
