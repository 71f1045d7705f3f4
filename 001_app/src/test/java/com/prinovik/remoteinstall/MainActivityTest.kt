package com.prinovik.remoteinstall

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModelProvider
import app.install.CarInstaller
import app.install.ImportSource
import app.install.copy
import app.remote.car.connectionLabels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.car.CarAdbd
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnHomeAndOpensFind() {
        val (screen, car) = Screen.open(File("target/car").apply { deleteRecursively() })
        val activity = screen.activity
        screen.settle()
        screen.png(File("target/home.png"))
        val installer = ViewModelProvider.create(activity)[CarInstaller::class]
        val card = connectionLabels(installer.state.value.car).first
        val home = screen.texts()
        assertTrue(home.toString(), home.containsAll(listOf(activity.getString(R.string.app_name), card, "装应用", "传壁纸", "传文件")))
        screen.tap(card)
        screen.png(File("target/find.png"))
        val find = screen.texts()
        assertTrue(find.toString(), find.containsAll(listOf("连接车机", "连接")) && !find.contains("装应用"))
        installer.state.value = installer.state.value.copy(notice = "有 1 个文件不是安装包")
        screen.settle()
        screen.png(File("target/notice.png"))
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("有 1 个文件不是安装包", "知道了")))
        screen.tap("知道了")
        assertTrue(installer.state.value.notice == null && "知道了" !in screen.texts())
        car.allow()
        repeat(50) { if (installer.state.value.carDetails == null || !installer.state.value.grants.loaded) { Thread.sleep(200); screen.settle(200) } }
        screen.png(File("target/connected.png"))
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("授权", "重新授权", installer.state.value.grants.status)))
        screen.tap("装应用")
        screen.png(File("target/install.png"))
        val install = screen.texts()
        assertTrue(install.toString(), install.containsAll(listOf("装应用", "跑跑工具", "跑跑桌面")) && !install.contains("传壁纸"))
        activity.onBackPressed()
        screen.tap("传文件")
        screen.png(File("target/files.png"))
        val files = screen.texts()
        assertTrue(files.toString(), files.containsAll(listOf("传文件", "下载 › 跑跑上传")) && !files.contains("传壁纸"))
        activity.onBackPressed()
        screen.tap("传壁纸")
        val wallpaper = screen.texts()
        assertTrue(wallpaper.toString(), wallpaper.containsAll(listOf("传壁纸", "传完立即换上 1 号", "先选照片")) && wallpaper.any { it.startsWith("按车机屏 ") })
        screen.tapIcon(1)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        val photo = File("target/photo.jpg").apply { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        screen.png(File("target/wallpaper-picked.png"))
        screen.tapIcon(2)
        screen.tap("传 1 张到车机")
        screen.png(File("target/wallpaper.png"))
        assertTrue(screen.texts().toString(), "1 张壁纸" in screen.texts() && installer.state.value.items.any { it.name == "1 张壁纸" && !it.applyNow })
        activity.onBackPressed()
        screen.tap("传文件")
        screen.tapIcon(1)
        val open = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.action)
        val note = File("target/note.txt").apply { writeText("note\n") }
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(note)))
        repeat(50) { if ("已放到 下载 › 跑跑上传 › note.txt" !in screen.texts()) { Thread.sleep(200); screen.settle(200) } }
        assertTrue(screen.texts().toString(), "已放到 下载 › 跑跑上传 › note.txt" in screen.texts())
        assertEquals("note\n", File(car.root, "sdcard/Download/跑跑上传/note.txt").readText())
        activity.onBackPressed()
        assertTrue(installer.state.value.items.none { it.source == ImportSource.File })
        // Shared from another app while connected: the Install page, with the shared APK's task.
        val apk = CarAdbd.makeApk(File("target/share").apply { mkdirs() }, "com.example.nav", 2, "2.0")
        Instrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apk)))
        screen.settle()
        screen.png(File("target/shared.png"))
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("装应用", "跑跑工具")) && installer.state.value.pendingRoute == null)
        car.close()
    }
}
