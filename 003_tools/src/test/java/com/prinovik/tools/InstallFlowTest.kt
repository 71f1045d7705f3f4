package com.prinovik.tools

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class InstallFlowTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var car: CarAdbd
    private lateinit var backend: Backend
    private lateinit var model: ToolsModel

    @Before
    fun start() {
        // Env gets the test shell before ToolsModel is built.
        Env.attach(TestShell())
        car = CarAdbd(5555, folder.newFolder("car")).also { it.autoAllow = true }
        val dir = folder.newFolder("backend")
        backend = Backend(dir).start(File(System.getProperty("javax.net.ssl.trustStore")).resolveSibling("backend.p12"),
            "127.0.0.2", "127.0.0.3", "127.0.0.4")
        // Both releases request the same three permissions, written as uses-permission elements.
        val perms = listOf("ACCESS_FINE_LOCATION", "RECORD_AUDIO", "WRITE_SECURE_SETTINGS")
            .joinToString("") { "<uses-permission android:name=\"android.permission.$it\"/>" }
        CarAdbd.makeApk(File(dir, "releases/v2-launch-leap"), Target.LEAP, 30, "3.0", perms, "")
        CarAdbd.makeApk(File(dir, "releases/v2"), Target.CAMERA2, 30, "3.0", perms, "")
        model = ToolsModel(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        backend.close()
        car.close()
    }

    /**
     * Waits up to 60 s for the first install state that is not busy; a timeout fails the test.
     */
    private fun finished() = runBlocking { withTimeout(60_000) { model.install.state.first { !it.busy } } }

    private fun car(path: String) = File(car.root, path).let { if (it.exists()) it.readText() else "" }

    @Test
    fun installsGrantsAndLaunchesTheDesktop() {
        model.install.start()
        val state = finished()
        // errorMessage is the assertion message, so a failed step shows the flow's own error.
        assertEquals(state.errorMessage, Step.Done, state.step)
        assertEquals(null, state.errorMessage)
        assertEquals("3.0", state.versionName)
        assertTrue(state.permGroups.all { it.status == Status.Done })
        val pkg = Target.LEAP
        // granted.0 holds the grants for user 0.
        assertTrue(car("state/packages/$pkg/granted.0").contains("android.permission.RECORD_AUDIO"))
        assertTrue(car("state/packages/$pkg/granted.0").contains("android.permission.WRITE_SECURE_SETTINGS"))
        assertTrue(car("state/appops/0.$pkg").contains("SYSTEM_ALERT_WINDOW: allow"))
        assertTrue(car("state/deviceidle").lines().contains(pkg))
        assertTrue(car("state/killable").contains("$pkg false"))

        // launchViaAdb must leave LEAP's Main activity on top on the car.
        assertTrue(runBlocking { model.install.launchViaAdb() })
        assertEquals("$pkg/$pkg.Main", car("state/top_activity").trim())
    }

    @Test
    fun blacklistedCustomEditionSwitchesToLeap() {
        // Blacklisting CAMERA2 on the car makes the chosen Custom edition fall back: the flow ends
        // on Leap with editionSwitched set, and only LEAP gets installed.
        File(car.root, "state/blacklist").writeText(Target.CAMERA2 + "\n")
        model.askCustomEdition()
        model.useCustomEdition()
        assertEquals(Edition.Custom, model.install.state.value.edition)
        model.install.start()
        val state = finished()
        assertEquals(state.errorMessage, Step.Done, state.step)
        assertEquals(Edition.Leap, state.edition)
        assertTrue(state.editionSwitched)
        assertTrue(File(car.root, "state/packages/${Target.LEAP}/info").exists())
        assertFalse(File(car.root, "state/packages/${Target.CAMERA2}/info").exists())
    }

    @Test
    fun cancelWhileTheCarAsksToAllow() {
        // With autoAllow off the car keeps its allow prompt open and car.asking fills once the
        // tool waits on it; the test polls every 50 ms for up to 20 s.
        car.autoAllow = false
        model.install.start()
        runBlocking { withTimeout(20_000) { while (car.asking.isEmpty()) kotlinx.coroutines.delay(50) } }
        model.install.cancel()
        finished()
        Thread.sleep(500) // the aborted session's error arrives after cancel
        val state = model.install.state.value
        // After cancel the flow stays on Connect, marked Failed with a retry hint, and nothing of
        // LEAP was installed.
        assertEquals(Step.Connect, state.step)
        assertEquals(Status.Failed, state.statuses[Step.Connect])
        assertEquals("已取消。点「重试这一步」可以接着装。", state.errorMessage)
        assertFalse(File(car.root, "state/packages/${Target.LEAP}").exists())
    }
}
