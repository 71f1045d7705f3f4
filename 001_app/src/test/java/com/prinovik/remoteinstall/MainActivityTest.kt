package com.prinovik.remoteinstall

import androidx.lifecycle.ViewModelProvider
import app.install.CarInstaller
import app.remote.car.connectionLabels
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.car.CarAdbd
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnHomeAndOpensFind() {
        val port = ServerSocket(0).use { it.localPort }
        val car = CarAdbd(port, File("target/car").apply { mkdirs() })
        System.setProperty("carlink.hosts", "127.0.0.1:$port")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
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
        car.close()
    }
}
