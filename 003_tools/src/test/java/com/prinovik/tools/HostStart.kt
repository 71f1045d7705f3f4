package com.prinovik.tools

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.jetbrains.skia.EncodedImageFormat
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.car.CarAdbd

/**
 * The host's part, as the car's host app does it: its Shell, a ComponentActivity, Entry attached and
 * called on create; the car stand-in on 127.0.0.1:5555. Screens go to target/host-start/, one PNG a
 * step; -Dtaps="a,b" taps the controls showing those texts in turn.
 */
@RunWith(RobolectricTestRunner::class)
class HostStart {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun start() {
        Host(folder.root).use { host ->
            host.png("0-start")
            System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }.forEachIndexed { i, text ->
                host.tap(text)
                host.png("${i + 1}-$text")
            }
        }
    }
}

/** The car head unit's screen (1920×720), the car, and Entry called as the host calls it. */
class Host(dir: File) : AutoCloseable {
    val shell = TestShell()
    val car = CarAdbd(5555, File(dir, "car").apply { mkdirs() }).apply { autoAllow = true }
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)
    val activity: ComponentActivity = controller.get()
    private var nanos = 0L

    init {
        RuntimeEnvironment.setQualifiers("w1920dp-h720dp-land-mdpi")
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.sourceDir = "/data/app/${app.packageName}/base.apk" // installed as the car installs apps
        val entry = Entry()
        entry.attach(shell, app)
        controller.create()
        entry.onActivityCreate(activity, null)
        controller.start().resume()
        settle()
    }

    /** Lets the main looper, the model's coroutines and the scene's clock run for [millis]. */
    fun settle(millis: Long = 2000) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            activity.scene!!.render(nanos)
            nanos += 50_000_000
        }
    }

    /** The texts on screen, by semantics node (a control holds the texts inside it). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun texts() = activity.scene!!.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }
        .map { node -> node to node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Presses and releases at the centre of the control showing [text], then lets the screen settle. */
    fun tap(text: String) {
        val all = texts()
        val node = (all.lastOrNull { text in it.second } ?: all.lastOrNull { it.second.any { t -> text in t } }
            ?: error("no \"$text\" on screen: ${all.flatMap { it.second }}")).first
        val at = node.boundsInWindow.center
        activity.scene!!.sendPointerEvent(PointerEventType.Press, at)
        activity.scene!!.sendPointerEvent(PointerEventType.Release, at)
        settle()
    }

    fun png(name: String) = File("target/host-start/$name.png").apply { parentFile.mkdirs() }
        .writeBytes(activity.scene!!.render(nanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)

    override fun close() {
        controller.pause().stop().destroy()
        car.close()
    }
}
