package com.prinovik.tools.guard

import android.content.Context
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GuardPartsTest {
    @get:Rule val folder = TemporaryFolder()

    /** What Guard starts with the guard folder: the car's upgrade prompt is cleared while otahint.conf says so. */
    @Test
    fun clearsUpgradePromptWhileSwitchedOn() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        fun prompt() = listOf("leapmotor_new_version", "leap_ota_status_bar").map { Settings.Global.getString(resolver, it) }
        Settings.Global.putString(resolver, "leapmotor_new_version", "2.1.0")
        Settings.Global.putString(resolver, "leap_ota_status_bar", "2")
        File(folder.root, "otahint.conf").writeText("enabled=1\n")
        OtaHint.start(RuntimeEnvironment.getApplication(), folder.root.path)
        assertEquals(listOf("", "0"), prompt())
        assertEquals("1" to 1, OtaHint.state() to OtaHint.count())

        // A prompt that comes later goes at the guard loop's next sweep.
        Settings.Global.putString(resolver, "leapmotor_new_version", "2.2.0")
        OtaHint.sweep()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("", "0"), prompt())
        assertEquals(2, OtaHint.count())
    }

    /** What Guard starts with the guard folder: the back key as GuardControl configured it, on screen and reported. */
    @Test
    fun showsBackKeyAsConfigured() {
        val app = RuntimeEnvironment.getApplication()
        File(folder.root, "backkey.conf").writeText("enabled=1\nstyle=b\nsize=l\nalpha=60\n")
        BackKey.start(app, folder.root.path)
        shadowOf(Looper.getMainLooper()).idle()
        val view = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.single()
        assertEquals("1" to "", BackKey.state() to BackKey.message())
        assertEquals(0.6f, view.alpha, 0.001f)
        assertEquals((96 * app.resources.displayMetrics.density).toInt(), view.layoutParams.width)
    }
}
