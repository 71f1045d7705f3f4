package com.prinovik.tools

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.prinovik.tools.api.ServiceDelegate
import com.prinovik.tools.remote.RemoteAdb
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
import stubs.server.Backend
import stubs.server.Relay

/**
 * The host's part, as the car's host app does it: its Shell, a ComponentActivity, Entry attached and
 * called on create, its placeholder services; the car stand-in on 127.0.0.1:5555 with the tool
 * installed on it, the backend and the relay. Screens go to target/host-start/, one PNG a step;
 * -Dtaps="a,b" taps the controls showing those texts in turn, "TEXT*N" N times at once, "switch:TEXT"
 * the switch or slider on the right of TEXT in its row, "pick:PATH" answers the file picker with that file.
 */
@RunWith(RobolectricTestRunner::class)
class HostStart {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun start() {
        Host(folder.root).use { host ->
            host.png("0-start")
            System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }.forEachIndexed { i, text ->
                when {
                    text.startsWith("pick:") -> host.pick(File(text.removePrefix("pick:")))
                    text.startsWith("switch:") -> host.tap(text.removePrefix("switch:"), switch = true)
                    else -> host.tap(text.substringBefore('*'), times = text.substringAfter('*', "1").toInt())
                }
                host.png("${i + 1}-${text.substringAfterLast('/')}")
            }
        }
    }
}

/**
 * The car head unit's screen (1920×720), the car, its servers, and Entry called as the host calls it.
 * The unit has the glass dock and the OTA prompt; the tool is installed on the car, and what the car
 * has granted it there reaches the running app before each tap (the first connect, on resume, grants
 * it on the car; the app reads its own permission when a connect ends, so 连接无线 ADB ends the welcome).
 */
class Host(dir: File) : AutoCloseable {
    class Placeholder : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    val shell = TestShell()
    val car = CarAdbd(5555, File(dir, "car").apply { mkdirs() }).apply { autoAllow = true }
    private val backend = Backend(File("target/host-start/backend").also { CarAdbd.makeApk(File(it, "releases/v2-launch-leap"), Target.LEAP, 30, "3.0") })
        .start(File(System.getProperty("javax.net.ssl.trustStore")).resolveSibling("backend.p12"), "127.0.0.2", "127.0.0.3", "127.0.0.4")
    private val relay = Relay("127.0.0.2", RemoteAdb.RELAY_PORT)
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)
    val activity: ComponentActivity = controller.get()
    private val entry = Entry()
    private val services = mutableMapOf<String, Pair<Service, ServiceDelegate>>()
    private var startId = 0
    private var nanos = 0L

    init {
        RuntimeEnvironment.setQualifiers("w1920dp-h720dp-land-mdpi")
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.sourceDir = "/data/app/${app.packageName}/base.apk" // installed as the car installs apps
        Settings.Global.putString(app.contentResolver, "C11_SREENMODE", "1")
        Settings.Global.putString(app.contentResolver, "leap_ota_status_bar", "2")
        val apk = CarAdbd.makeApk(File(dir, "tool"), app.packageName, 1, "1.0", "android.permission.WRITE_SECURE_SETTINGS")
        car.sh("pm install '$apk'")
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
            serve()
            Thread.sleep(50)
            activity.scene!!.render(nanos)
            nanos += 50_000_000
        }
    }

    /** The texts on screen, by semantics node (a control holds the texts inside it). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun texts() = activity.scene!!.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }
        .map { node -> node to node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The placeholder services: a started intent goes to the delegate Entry made for its class; one stopped by itself is destroyed. */
    private fun serve() {
        services.values.removeIf { (service, delegate) -> shadowOf(service).isStoppedBySelf.also { if (it) delegate.onDestroy() } }
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            services.getOrPut(name) { Robolectric.setupService(Placeholder::class.java).let { it to entry.createService(name, it)!!.apply { onCreate() } } }
                .second.onStartCommand(intent, 0, ++startId)
        }
    }

    /** Presses and releases ([times] times) at the centre of the control showing [text] (with [switch]: of the first control or slider on its right in its row), then lets the screen settle. */
    fun tap(text: String, switch: Boolean = false, times: Int = 1) {
        carryGrants()
        val all = texts()
        val node = (all.lastOrNull { text in it.second } ?: all.lastOrNull { it.second.any { t -> text in t } }
            ?: error("no \"$text\" on screen: ${all.flatMap { it.second }}")).first
        val at = node.boundsInWindow.let { b -> if (!switch) b.center else all.map { it.first }
            .filter { (SemanticsActions.OnClick in it.config || SemanticsActions.SetProgress in it.config) && it.boundsInWindow.left > b.right && it.boundsInWindow.top < b.bottom && it.boundsInWindow.bottom > b.top }
            .minBy { it.boundsInWindow.left }.boundsInWindow.center }
        repeat(times) {
            activity.scene!!.sendPointerEvent(PointerEventType.Press, at)
            activity.scene!!.sendPointerEvent(PointerEventType.Release, at)
        }
        settle()
    }

    /** What the car has granted the tool (for its current user) now holds for the running app too. */
    private fun carryGrants() {
        val app = RuntimeEnvironment.getApplication()
        val granted = car.sh("cat state/packages/${app.packageName}/granted.$(am get-current-user) 2>/dev/null").lines()
        shadowOf(app).grantPermissions(*granted.filter(String::isNotBlank).toTypedArray())
    }

    /** Answers the open file picker with [file], as the car's picker does. */
    fun pick(file: File) {
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    fun png(name: String) = File("target/host-start/$name.png").apply { parentFile.mkdirs() }
        .writeBytes(activity.scene!!.render(nanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)

    override fun close() {
        controller.pause().stop().destroy()
        car.close()
        backend.close()
        relay.close()
    }
}
