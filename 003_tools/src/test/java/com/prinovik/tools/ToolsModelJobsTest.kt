package com.prinovik.tools

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.car.CarAdbd
import java.io.File

/** The jobs that run through the car's own adbd, driven through ToolsModel against the car stand-in. */
@RunWith(RobolectricTestRunner::class)
class ToolsModelJobsTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var car: CarAdbd
    private lateinit var app: Application
    private lateinit var model: ToolsModel
    private val ui get() = model.ui.value

    @Before
    fun start() {
        Env.attach(TestShell())
        app = RuntimeEnvironment.getApplication()
        car = CarAdbd(5555, folder.newFolder("car")).apply { autoAllow = true }
        // The tool asks for WRITE_SECURE_SETTINGS, which connecting grants it; LEAP asks for
        // location and the same permission and has the rescue activity; CAMERA2 asks for nothing.
        carApk(app.packageName, 1, listOf(WSS))
        carApk(Target.LEAP, 120, listOf(LOCATION, WSS), listOf(RESCUE))
        carApk(Target.CAMERA2, 30)
        // The settings packages carry the activities the settings routes start, so those starts
        // resolve on the car.
        carApk("com.android.car.settings", 1, activities = listOf(CarSettings.home().component!!.className))
        carApk(CarSettings.devOptionsComponent.packageName, 1, activities = listOf(CarSettings.devOptionsComponent.className))
        model = ToolsModel(app)
    }

    @After
    fun stop() = car.close()

    @Test
    fun connectsOnResumeAndGrantsItselfSecureSettings() {
        model.onResume()
        // onResume alone starts the connect and the self-grant of WRITE_SECURE_SETTINGS.
        await { model.hub.state.value.link == Link.Connected && ui.inventory.loaded }
        assertEquals(0, model.hub.user)
        assertNull(model.hub.state.value.message)
        assertTrue(WSS in carFile("state/packages/${app.packageName}/granted.0"))
    }

    @Test
    fun maintainListsDesktopsRegrantsAndOpensRescue() {
        connect()
        // Only the two desktops are listed, not the tool or the settings packages, and only LEAP
        // counts as having a rescue entry.
        assertEquals(setOf(Target.LEAP, Target.CAMERA2), ui.inventory.packages.keys)
        assertEquals(setOf(Target.LEAP), ui.inventory.rescue)

        model.install.regrant()
        await { model.install.state.value.let { it.step == Step.Done && !it.busy } }
        // regrant runs all six permission groups again and leaves LEAP with exactly the two
        // permissions it requested.
        assertEquals(List(6) { Status.Done }, model.install.state.value.permGroups.map { it.status })
        assertEquals(listOf(LOCATION, WSS), carFile("state/packages/${Target.LEAP}/granted.0").lines().filter { it.isNotBlank() }.sorted())
        assertTrue("MANAGE_EXTERNAL_STORAGE: allow" in carFile("state/appops/0.${Target.LEAP}"))
        assertTrue(Target.LEAP in carFile("state/deviceidle"))
        assertTrue("${Target.LEAP} false" in carFile("state/killable"))

        // checkActivities(true) makes a local startActivity fail when nothing in the test app
        // resolves it; top_activity on the car then shows where openRescue started the rescue
        // activity.
        shadowOf(app).checkActivities(true)
        model.openRescue(Target.LEAP)
        await { File(car.root, "state/top_activity").exists() }
        assertEquals("${Target.LEAP}/$RESCUE", carFile("state/top_activity").trim())
    }

    @Test
    fun uninstallAsksThenRemovesAndRefreshesInventory() {
        connect()
        model.askUninstall(Target.CAMERA2)
        assertEquals(Confirm.Uninstall(Target.CAMERA2, "跑跑桌面定制版", "30.0", false, true), ui.confirm)
        model.dismissConfirm()
        assertNull(ui.confirm)
        assertTrue("package:${Target.CAMERA2}\n" in car.sh("pm list packages"))

        model.askUninstall(Target.CAMERA2)
        model.uninstall(Target.CAMERA2)
        // uninstalling is set at once and cleared when the job ends, together with the 已卸载。 notice
        // and the refreshed inventory.
        assertEquals(Target.CAMERA2, ui.uninstalling)
        await { ui.notice == "已卸载。" && Target.CAMERA2 !in ui.inventory.packages }
        assertNull(ui.uninstalling)
        assertFalse(Target.CAMERA2 in car.sh("pm list packages"))
    }

    @Test
    fun installsAnApkPickedFromAFile() {
        connect()
        val apk = CarAdbd.makeApk(folder.newFolder("picked"), "com.example.picked", 3, "3.0")
        model.prepareApk(Uri.fromFile(apk))
        await { ui.apk.file != null || ui.apk.error != null }
        assertEquals("com.example.picked" to 3L, ui.apk.packageName to ui.apk.versionCode)
        model.askInstallApk()
        assertEquals(Confirm.InstallApk, ui.confirm)
        model.installApk()
        await { !ui.apk.busy }
        assertEquals("已装好：com.example.picked 3.0", ui.apk.result)
        assertTrue("package:com.example.picked versionCode:3" in car.sh("pm list packages --show-versioncode"))
        // The car's temporary folder is empty afterwards, so the pushed copy is removed after the
        // install.
        assertEquals("", car.sh("ls data/local/tmp"))
    }

    @Test
    fun nativeSettingsRoutesRunOnTheCarForTheCurrentUser() {
        // Makes user 10 current and lists user 10 beside user 0 for every installed package, so
        // the routes below must target user 10.
        car.sh("echo 10 > state/current_user; sed -i 's/ 0 / 0 10 /' state/packages/*/users")
        connect()
        // Clears the notice from connecting, so the later wait for a notice catches only the
        // route's own text.
        model.dismissNotice()
        model.wayOneViaAdb()
        await { "secure IS_BACK_PAGE" in carFile("state/logcat") && File(car.root, "state/top_activity").exists() }
        assertEquals("1", car.sh("settings get global IS_BACK_PAGE").trim())
        // Way one writes IS_BACK_PAGE both as a global setting and as a secure setting for user
        // 10.
        assertEquals("1", carFile("state/settings/secure.10").substringAfter("IS_BACK_PAGE=").trim())
        assertEquals(CarSettings.home().component!!.flattenToString(), carFile("state/top_activity").trim())

        model.devOptionsViaAdb()
        await { CarSettings.devOptionsComponent.flattenToString() == carFile("state/top_activity").trim() }
        assertTrue("am start --user 10 -n '${CarSettings.devOptionsComponent.flattenToString()}'" in carFile("state/logcat"))

        // This car has no phone back-end entry: the route's own failure text is the first notice.
        model.wayTwoViaAdb()
        await { ui.notice != null }
        assertEquals("电话后台入口打不开：这台车可能没有这个入口。", ui.notice)
    }

    @Test
    fun optimizesWhenDueAfterConnectAndWhenAsked() {
        connect()
        // The first connect optimizes because no success is stored yet; the time of success is
        // kept under last_success in the guest_optimizer preferences.
        assertEquals("已优化 2 个应用的启动速度", ui.notice)
        assertTrue(app.getSharedPreferences("guest_optimizer", Context.MODE_PRIVATE).getLong("last_success", 0) > 0)
        model.dismissNotice()
        // Connecting again within the day does not optimize again.
        car.sh("pm uninstall ${Target.CAMERA2}")
        model.connect()
        await { Target.CAMERA2 !in ui.inventory.packages }
        // No notice means no optimization ran on this connect.
        assertNull(ui.notice)

        model.optimizeApps(manual = true)
        // A manual run sets optimizing and a sticky notice at once; with CAMERA2 gone it counts
        // one app fewer, and the notice is no longer sticky when done.
        assertTrue(ui.optimizing && ui.noticeSticky)
        await { !ui.optimizing }
        assertEquals("已优化 1 个应用的启动速度", ui.notice)
        assertFalse(ui.noticeSticky)
    }

    @Test
    fun installAndUninstallFailuresShowWhatTheCarSaid() {
        // The car already has com.example.picked at versionCode 5, so the picked version 3 below
        // is a downgrade.
        carApk("com.example.picked", 5)
        connect()
        model.prepareApk(Uri.fromFile(folder.newFile("notes.apk").apply { writeText("not an apk") }))
        await { !ui.apk.busy }
        assertEquals("所选文件不是有效的 APK", ui.apk.error)
        model.askInstallApk()
        // With no valid APK prepared, askInstallApk raises no confirmation.
        assertNull(ui.confirm)

        // An older version than the car's: pm's own version check refuses it.
        model.prepareApk(Uri.fromFile(CarAdbd.makeApk(folder.newFolder("old"), "com.example.picked", 3, "3.0")))
        await { ui.apk.file != null }
        model.installApk()
        await { !ui.apk.busy }
        assertTrue(ui.apk.error!!, ui.apk.error!!.startsWith("安装失败：Failure [INSTALL_FAILED_VERSION_DOWNGRADE]"))
        assertNull(ui.apk.result)

        // Installed, but not the version that was asked for.
        val apk = CarAdbd.makeApk(folder.newFolder("new"), "com.example.picked", 7, "7.0")
        // Calls install directly with an expected versionCode of 8 for an APK built as 7, so the
        // check after install throws; runCatching keeps the error.
        val error = runCatching { runBlocking { model.hub.use { it.adb.install(apk, "com.example.picked", 8, it.user) { _, _ -> } } } }
        assertTrue(error.exceptionOrNull()!!.message!!.startsWith("安装后版本与所选 APK 不一致：versionCode=7"))

        model.uninstall("com.example.gone")
        await { ui.notice?.startsWith("卸载失败") == true }
        assertEquals("卸载失败：Failure [DELETE_FAILED_INTERNAL_ERROR]", ui.notice)
    }

    @Test
    fun withTheCarPortClosedTheJobsSaySo() {
        // Closing the car port first makes the connect fail with Connection refused; each job
        // tried after it then reports its own failure.
        car.close()
        model.onResume()
        await { model.hub.state.value.link == Link.Off }
        assertTrue(model.hub.state.value.message!!.contains("Connection refused"))
        // refreshInventory gives null and a manual optimize does not even start while the link is
        // off.
        assertNull(model.refreshInventory())
        model.optimizeApps(manual = true)
        assertFalse(ui.optimizing)

        model.wayOneViaAdb()
        await { ui.notice != null }
        assertTrue(ui.notice!!.startsWith("方式一需要先连上无线 ADB"))
        model.uninstall(Target.LEAP)
        await { ui.notice!!.startsWith("卸载失败") }
        assertTrue(ui.notice!!.startsWith("卸载失败：Connection refused"))
    }

    private fun connect() {
        model.connect()
        // A due optimization starts after connect, so the wait also lasts until it ends.
        await { ui.inventory.loaded && !ui.optimizing && model.hub.state.value.link == Link.Connected }
    }

    /** Runs the main looper's work until [done], waiting for the IO work in between. */
    private fun await(done: () -> Boolean) {
        // Polls every 10 ms for up to 30 s, failing with timed out.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Installs a small APK on the car with the permissions it requests and extra activities. */
    private fun carApk(pkg: String, vc: Long, perms: List<String> = emptyList(), activities: List<String> = emptyList()) {
        val apk = CarAdbd.makeApk(folder.newFolder(), pkg, vc, "$vc.0")
        // The install must answer Success; the requested list is then overwritten and the
        // activities appended.
        assertTrue(car.sh("pm install '$apk'").contains("Success"))
        File(car.root, "state/packages/$pkg/requested").writeText(perms.joinToString("") { "$it\n" })
        File(car.root, "state/packages/$pkg/activities").appendText(activities.joinToString("") { "$it\n" })
    }

    private fun carFile(path: String) = File(car.root, path).readText()

    private companion object {
        const val WSS = "android.permission.WRITE_SECURE_SETTINGS"
        const val LOCATION = "android.permission.ACCESS_FINE_LOCATION"
        const val RESCUE = "com.sydaria.codeshell.RescueActivity"
    }
}
