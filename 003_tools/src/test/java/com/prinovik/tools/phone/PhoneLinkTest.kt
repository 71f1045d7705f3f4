package com.prinovik.tools.phone

import android.os.Looper
import com.prinovik.tools.Env
import com.prinovik.tools.Page
import com.prinovik.tools.TestShell
import com.prinovik.tools.ToolsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneLinkTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var car: CarAdbd
    private lateinit var model: ToolsModel
    /** A PhoneLink made apart from the model's, when a test needs its idle time short. */
    private var link: PhoneLink? = null

    @Before
    fun start() {
        Env.attach(TestShell())
        car = CarAdbd(5555, folder.newFolder("car")).also { it.autoAllow = true }
        model = ToolsModel(RuntimeEnvironment.getApplication())
        model.select(Page.Commands)
    }

    @After
    fun stop() {
        link?.stop()
        model.phone.stop()
        car.close()
    }

    private val token get() = (link ?: model.phone).state.value.token

    /** The phone's browser, always on loopback. */
    private fun http(method: String, path: String, body: ByteArray? = null): Pair<Int, String> {
        val c = URL("http://127.0.0.1:${(link ?: model.phone).state.value.port}$path").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setFixedLengthStreamingMode(body.size)
            c.outputStream.use { it.write(body) }
        }
        val code = c.responseCode
        return code to ((if (code < 400) c.inputStream else c.errorStream).use { String(it.readBytes()) })
    }

    private fun run(commands: String, tok: String = token) =
        http("POST", "/$tok/run", JSONObject().put("commands", commands).toString().toByteArray())

    private fun status(id: Int) = JSONObject(http("GET", "/$token/status?id=$id").second)

    @Test
    fun phoneUploadsRunsOnCarAndPullsBack() {
        val (code, page) = http("GET", "/$token")
        assertEquals(200, code)
        assertTrue("status?id=" in page)
        val apk = CarAdbd.makeApk(folder.newFolder("apk"), "com.example.demo", 3, "1.3")
        assertEquals(200, http("POST", "/$token/upload?name=note.txt", "hello car".toByteArray()).first)
        assertEquals(200, http("POST", "/$token/upload?name=demo.apk", apk.readBytes()).first)
        val sent = JSONObject(run("adb push note.txt /sdcard/Download/\nadb shell cat /sdcard/Download/note.txt\n" +
            "adb install -r demo.apk\nadb pull /sdcard/Download/note.txt").second)
        assertTrue(sent.getBoolean("ok"))
        assertEquals("pending", status(sent.getInt("id")).getString("state"))

        model.runBatch() // the car's 执行 button
        var done = status(sent.getInt("id"))
        val until = System.nanoTime() + 30_000_000_000L
        while (done.getString("state") != "done" && System.nanoTime() < until) {
            Thread.sleep(200)
            done = status(sent.getInt("id"))
        }
        val output = done.getString("output")
        assertTrue(output, "hello car" in output && "Success" in output)
        assertEquals("note.txt", done.getJSONArray("pulled").getJSONObject(0).getString("name"))
        assertEquals(200 to "hello car", http("GET", "/$token/pull?name=note.txt"))
    }

    @Test
    fun wrongOrIdleTokenGetsTheExpiredPage() {
        assertEquals(404 to PhonePage.expired, http("GET", "/abcdef"))
        assertEquals(403, run("ls", "abcdef").first)
        // The same server with its idle time at 1 ms, on the main looper's clock.
        link = PhoneLink(CoroutineScope(Dispatchers.Main), folder.newFolder("link"), idleMs = 1).also { it.start() }
        val old = token
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertNotEquals(old, token)
        assertEquals(404 to PhonePage.expired, http("GET", "/$old"))
        assertEquals(200, http("GET", "/$token").first)
    }

    @Test
    fun refusedBatchNeverRuns() {
        val missing = JSONObject(run("adb push a.txt /sdcard/\nadb install b.apk").second)
        assertEquals("这些文件还没传到车机：a.txt、b.apk", missing.getString("msg"))
        val id = JSONObject(run("touch /sdcard/ran").second).getInt("id")
        assertEquals(409, run("ls").first)
        model.rejectBatch() // the car's 拒绝 button
        model.runBatch()
        assertEquals("rejected", status(id).getString("state"))
        assertFalse(File(car.root, "storage/emulated/0/ran").exists())
    }
}
