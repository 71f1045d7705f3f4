package com.prinovik.tools.hotspot

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prinovik.tools.Components
import com.prinovik.tools.Entry
import com.prinovik.tools.TestShell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.car.CarAdbd
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HotspotServiceTest {
    class Host : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var car: CarAdbd

    @Before
    fun attach() {
        Entry().attach(TestShell(), app)
        car = CarAdbd(5555, folder.newFolder("car")).also { it.autoAllow = true }
    }

    @After
    fun close() = car.close()

    /** The host's stub service: the intent the program started goes to the delegate Entry makes; waits for the pass to end. */
    private fun serve(): Notification {
        val host = Robolectric.setupService(Host::class.java)
        val service = Entry().createService(Components.HOTSPOT, host)!!
        service.onCreate()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        val notification = shadowOf(host).lastForegroundNotification
        assertEquals(51, shadowOf(host).lastForegroundNotificationId)
        val end = System.currentTimeMillis() + 30_000
        while (!shadowOf(host).isStoppedBySelf && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(shadowOf(host).isStoppedBySelf)
        return notification
    }

    private val message get() = Hotspot.prefs(app).getString(Hotspot.MESSAGE, null)

    @Test
    fun checkTurnsCarHotspotOn() {
        Hotspot.checkNow(app)
        val notification = serve()
        assertEquals("enabled", File(car.root, "state/tethering").readText().trim())
        assertEquals("热点刚才是关的，已自动打开。", message)
        assertTrue(Hotspot.prefs(app).getLong(Hotspot.CHECKED_TIME, 0) > 0)
        assertFalse(Hotspot.prefs(app).getBoolean(Hotspot.RUNNING, true))
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE)!!.endsWith("后台保活"))
        assertEquals(emptyList<String>(), File(car.root, "data/local/tmp").list()!!.filter { it.endsWith(".dex") })
    }

    @Test
    fun hotspotAlreadyOnOrServiceMissing() {
        File(car.root, "state/tethering").writeText("enabled\n")
        Hotspot.checkNow(app)
        serve()
        assertEquals("热点开着，无需操作。", message)
        File(car.root, "state/tethering").writeText("unavailable\n")
        Hotspot.checkNow(app)
        serve()
        assertEquals("后台保活启动失败：热点检查或开启失败：__HOTSPOT_FAIL__=IllegalStateException: 系统热点服务不可用", message)
    }

    @Test
    fun bootStartsServiceThatStopsUnneededGuard() {
        Entry().onBoot(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        serve()
        val prefs = Hotspot.prefs(app)
        assertFalse(prefs.getBoolean(Hotspot.WAKE_NEEDED, true))
        assertFalse(prefs.getBoolean(Hotspot.MONITOR_ACTIVE, true))
        assertEquals("enabled=0\n", File(car.root, "data/local/tmp/paopao-guard/otahint.conf").readText())
    }

    @Test
    fun guardNotStarted() {
        val core = File(app.filesDir, "core").apply { mkdirs() }
        CarAdbd.makeApk(folder.newFolder("apk"), "com.prinovik.tools.core", 1, "1.0").copyTo(File(core, "1.apk"))
        Hotspot.prefs(app).edit().putBoolean(Hotspot.AUTO, true).putBoolean("back_key", true).apply()
        Entry().onBoot(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        serve()
        val dir = File(car.root, "data/local/tmp/paopao-guard")
        assertEquals(listOf("backkey.conf", "guard-1.apk", "otahint.conf", "stdout.log"), dir.list()!!.sorted())
        assertEquals("enabled=1\nstyle=a\nsize=m\nalpha=80\n", File(dir, "backkey.conf").readText())
        // The car's app_process was asked for the guard under its name and tag, from the pushed core APK.
        assertTrue(message!!, message!!.startsWith("后台保活启动失败：守护进程没起来："))
        assertTrue(message!!, message!!.contains("can't run com.prinovik.tools.guard.Guard here: /data/local/tmp/paopao-guard/guard-1.apk"))
    }
}
