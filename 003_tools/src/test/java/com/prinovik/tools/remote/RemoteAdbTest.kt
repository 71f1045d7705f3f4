package com.prinovik.tools.remote

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prinovik.tools.Env
import com.prinovik.tools.TestShell
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.car.CarAdbd
import stubs.server.Relay
import java.io.Closeable
import java.io.DataInputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class RemoteAdbTest {
    class Host : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @get:Rule val folder = TemporaryFolder()
    private val closing = mutableListOf<Closeable>()
    private lateinit var host: Host
    private lateinit var remote: RemoteAdbServiceImpl

    @Before
    fun attach() {
        Env.attach(TestShell())
    }

    @After
    fun close() {
        remote.onDestroy()
        closing.forEach { it.close() }
    }

    /** The page's start: the intent RemoteAdbServiceImpl.start sends, handed to the service as the host's stub would. */
    private fun start() {
        val app = RuntimeEnvironment.getApplication()
        RemoteAdbServiceImpl.start(app)
        host = Robolectric.setupService(Host::class.java)
        remote = RemoteAdbServiceImpl(host)
        remote.onCreate()
        remote.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
    }

    private fun await(check: (RemoteAdb.State) -> Boolean) =
        runBlocking { withTimeout(20_000) { RemoteAdb.state.first(check) } }

    @Test
    fun technicianRunsShellOnCarThroughRelay() {
        closing += Relay("127.0.0.2", RemoteAdb.RELAY_PORT)
        closing += CarAdbd(5555, folder.newFolder("car")).also { it.autoAllow = true }
        start()
        val code = await { it.code != null }.code!!
        Socket(RemoteAdb.RELAY_HOST, RemoteAdb.RELAY_PORT).use { socket ->
            val out = socket.getOutputStream()
            val input = DataInputStream(socket.getInputStream())
            out.write("JOIN $code\n".toByteArray())
            send(out, 0x4e584e43, 0x01000000, 4096, "host::\u0000") // CNXN
            assertEquals(0x48545541, read(input).first) // AUTH token
            send(out, 0x48545541, 3, 0, publicKey()) // AUTH with the key, allowed on the car
            assertEquals(0x4e584e43, read(input).first)
            assertEquals(1, await { it.streams == 1 }.streams)
            send(out, 0x4e45504f, 1, 0, "shell:echo car:$((6*7))\u0000") // OPEN
            var output = ""
            while (true) {
                val (command, data) = read(input)
                if (command == 0x45534c43) break // CLSE
                if (command == 0x45545257) { output += String(data); send(out, 0x59414b4f, 1, 0, "") }
            }
            assertEquals("car:42", output.trim())
        }
        assertEquals(0, await { it.streams == 0 }.streams)
    }

    @Test
    fun relayGoneReconnectsUnderSameCodeThenFails() {
        val relay = Relay("127.0.0.2", RemoteAdb.RELAY_PORT)
        start()
        val code = await { it.code != null }.code
        relay.close()
        assertEquals(code, await { it.phase == RemoteAdb.Phase.Reconnecting }.code)
        closing += Relay("127.0.0.2", RemoteAdb.RELAY_PORT).also {
            assertEquals(code, await { it.phase == RemoteAdb.Phase.Waiting }.code)
            it.close()
        }
        assertNotNull(await { it.phase == RemoteAdb.Phase.Failed }.message)
    }

    @Test
    fun stopEndsSessionAndService() {
        closing += Relay("127.0.0.2", RemoteAdb.RELAY_PORT)
        start()
        await { it.code != null }
        RemoteAdbServiceImpl.stop(RuntimeEnvironment.getApplication())
        remote.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService, 0, 2)
        assertEquals(RemoteAdb.State(), RemoteAdb.state.value)
        assertTrue(shadowOf(host).isStoppedBySelf)
    }

    private fun send(out: OutputStream, command: Int, arg0: Int, arg1: Int, text: String) {
        val data = text.toByteArray()
        out.write(
            ByteBuffer.allocate(24 + data.size).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(command).putInt(arg0).putInt(arg1).putInt(data.size)
                .putInt(data.sumOf { it.toInt() and 255 }).putInt(command.inv()).put(data).array()
        )
    }

    private fun read(input: DataInputStream): Pair<Int, ByteArray> {
        val header = ByteBuffer.wrap(ByteArray(24).also { input.readFully(it) }).order(ByteOrder.LITTLE_ENDIAN)
        return header.getInt(0) to ByteArray(header.getInt(12)).also { input.readFully(it) }
    }

    /** The technician's RSA key in adb's public-key form (the parts the car reads: size, modulus, exponent). */
    private fun publicKey(): String {
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair().public as RSAPublicKey
        val modulus = key.modulus.toByteArray().takeLast(256).reversed().toByteArray()
        val blob = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(64).putInt(0).put(modulus).put(ByteArray(256)).putInt(65537).array()
        return Base64.getEncoder().encodeToString(blob) + " technician@relay\u0000"
    }
}
