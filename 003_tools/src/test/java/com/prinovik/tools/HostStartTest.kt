package com.prinovik.tools

import android.content.pm.PackageManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostStartTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun hostStartShowsOnboardingThenHomeConnectedAndATapOpensThePageItNames() {
        Host(folder.root).use { host ->
            fun shown() = host.texts().flatMap { it.second }
            assertTrue(shown().containsAll(listOf(Brand.text("欢迎使用跑跑工具：先打开车机的无线 ADB"), "连接无线 ADB", "先跳过")))

            host.tap("先跳过")
            // Polls up to 20 times, 500 ms each, until 已连接 shows; the loop never fails by itself,
            // the next assertion does.
            repeat(20) { if ("已连接" !in shown()) host.settle(500) }
            assertTrue(shown().containsAll(listOf(Brand.toolName, "已连接") + Section.entries.map { it.label }))

            host.tap(Section.Desktop.label)
            assertTrue(shown().containsAll(listOf("‹ 返回", Section.Desktop.label, "安装", "维护", "卸载", "开始安装")))
        }
    }

    @Test
    fun connectingOnTheWelcomeGrantsTheToolSecureSettingsAndEndsTheWelcome() {
        Host(folder.root).use { host ->
            host.tap("连接无线 ADB")
            repeat(20) { if ("连接无线 ADB" in host.texts().flatMap { it.second }) host.settle(500) }
            assertFalse(Brand.text("欢迎使用跑跑工具：先打开车机的无线 ADB") in host.texts().flatMap { it.second })
            // The tool's own permission is read from the running app, not from the car.
            assertEquals(PackageManager.PERMISSION_GRANTED, host.activity.checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS"))
        }
    }

    @Test
    fun theKeepPagesHotspotSwitchTurnsTheCarsHotspotOn() {
        Host(folder.root).use { host ->
            val tethering = File(host.car.root, "state/tethering")
            host.tap("先跳过")
            host.tap(Section.Vehicle.label)
            // switch = true taps the control to the right of this text in its row, not the text
            // itself.
            host.tap("后台保持热点开启", switch = true)
            repeat(20) { if (!tethering.exists()) host.settle(500) }
            assertEquals("enabled", tethering.readText().trim())
        }
    }
}
