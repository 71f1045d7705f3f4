package com.prinovik.tools.phone

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommandsTest {
    @Test
    fun pushIntoFolderKeepsFileNameAndShellDropsGlobalSwitches() {
        val (push, shell) = Commands.parse("adb push ./out/app.apk /sdcard/Download/\nadb -s car shell \"ls /sdcard\"")
        assertEquals(Cmd.Push("adb push ./out/app.apk /sdcard/Download/", "app.apk", "/sdcard/Download/app.apk"), push)
        assertEquals("ls /sdcard", (shell as Cmd.Shell).command)
    }
}
