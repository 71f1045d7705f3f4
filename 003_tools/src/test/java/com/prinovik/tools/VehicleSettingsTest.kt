package com.prinovik.tools

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VehicleSettingsTest {
    /** The Vehicle pages' switches: each writes its pref and starts the hotspot service; the rows read them back. */
    @Test
    fun settingsWriteStartServiceAndShowOnVehiclePage() {
        Env.attach(TestShell())
        val app = RuntimeEnvironment.getApplication()
        val resolver = app.contentResolver
        // Installed on the car, granted WRITE_SECURE_SETTINGS, on a unit with the glass dock and the OTA prompt.
        app.applicationInfo.sourceDir = "/data/app/com.prinovik.tools-1/base.apk"
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS")
        Settings.Global.putString(resolver, "C11_SREENMODE", "1")
        Settings.Global.putString(resolver, "leap_ota_status_bar", "2")
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 0)
        val model = ToolsModel(app)
        shadowOf(app).clearStartedServices()
        fun started() = shadowOf(app).nextStartedService.let { "${it.component!!.className}:${it.action}" }
        val service = Components.HOTSPOT

        model.setHotspotAuto(true)
        assertEquals("$service:check", started())
        model.checkHotspot()
        assertEquals("$service:check", started())
        model.setWake(false)
        assertEquals("$service:ensure", started())
        model.setBackKey(true)
        assertEquals("$service:back_key", started())
        model.setBackLook("b", null, 60)
        assertEquals("$service:back_key", started())
        model.setOtaHint(true)
        assertEquals("$service:ensure", started())
        model.setKeepAdb(true)
        model.setDockAlpha(200)

        assertEquals(200, Settings.Global.getInt(resolver, "dockbar_background_alpha"))
        // The dock picks up the alpha when the screen mode flips and comes back.
        val end = System.currentTimeMillis() + 5_000
        var flipped = false
        while (System.currentTimeMillis() < end) {
            val mode = Settings.Global.getString(resolver, "C11_SREENMODE")
            if (mode == "0") flipped = true else if (flipped) break
            Thread.sleep(20)
        }
        assertTrue(flipped)
        assertEquals("1", Settings.Global.getString(resolver, "C11_SREENMODE"))
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED))

        val h = model.ui.value.hotspot
        assertEquals(
            listOf(true, false, true, "b", "m", 60, true, true, true, true, true, 200),
            listOf(h.auto, h.wake, h.backKey, h.backStyle, h.backSize, h.backAlpha, h.otaHint, h.otaHintSupported,
                h.keepAdb, h.adbOn, h.dockGlassSupported, h.dockAlpha),
        )
        assertTrue(h.adbMessage!!.endsWith("USB 调试刚才是关的，已自动打开。"))
    }
}
