/*
 * Runs a remote-debugging session as a foreground service. A worker thread holds a control
 * connection to the relay server (text lines): it sends CAR (with the code it had, after a drop),
 * publishes the code from the CODE answer, and for each STREAM <id> line opens the car's adbd and a
 * new relay connection (ACCEPT <id>) and copies bytes both ways untouched. When the relay drops the
 * worker reconnects under the same code, RETRIES times 2 s apart, then ends as Failed. The stop
 * action (from the page or the notification), onDestroy, or 30 minutes with no stream end it as Off.
 */
package com.prinovik.tools.remote

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import com.prinovik.tools.Brand
import com.prinovik.tools.Components
import com.prinovik.tools.api.ServiceDelegate
import kotlinx.coroutines.flow.update
import java.io.EOFException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class RemoteAdbServiceImpl(private val service: Service) : ServiceDelegate {
    companion object {
        const val ACTION_START = "start"
        const val ACTION_STOP = "stop"
        private const val CHANNEL = "remote-adb"
        private const val NOTIFICATION_ID = 52
        private const val RETRIES = 3
        private const val RETRY_MS = 2_000L
        private const val IDLE_MS = 30 * 60_000L

        fun start(context: Context) {
            context.startForegroundService(intent(context, ACTION_START))
        }

        fun stop(context: Context) {
            context.startForegroundService(intent(context, ACTION_STOP))
        }

        private fun intent(context: Context, action: String) =
            Components.intent(context, Components.REMOTE).setAction(action)
    }

    private var worker: Thread? = null
    @Volatile private var ended = false
    @Volatile private var control: Socket? = null
    /** Every stream socket, so that ending the session cuts the technician off too. */
    private val open: MutableSet<Socket> = ConcurrentHashMap.newKeySet()
    private val streams = AtomicInteger()
    @Volatile private var idleSince = System.currentTimeMillis()

    override fun onCreate() {
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL, "远程调试", NotificationManager.IMPORTANCE_LOW)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both actions come through startForegroundService, so the notification is shown first.
        service.startForeground(NOTIFICATION_ID, notification())
        if (intent?.action == ACTION_STOP) {
            stop(RemoteAdb.State())
        } else if (worker == null) {
            RemoteAdb._state.value = RemoteAdb.State(RemoteAdb.Phase.Connecting)
            worker = thread(name = "remote-adb") { work() }
        }
        return Service.START_NOT_STICKY
    }

    private fun notification(): Notification {
        val stop = PendingIntent.getForegroundService(
            service, 0, intent(service, ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        return Notification.Builder(service, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(Brand.toolName + " · 远程调试")
            .addAction(Notification.Action.Builder(null, "断开", stop).build())
            .setOnlyAlertOnce(true)
            .build()
    }

    private fun work() {
        var code: String? = null
        var failures = 0
        while (!ended) {
            val socket = Socket()
            control = socket
            try {
                socket.connect(InetSocketAddress(RemoteAdb.RELAY_HOST, RemoteAdb.RELAY_PORT), 10_000)
                // The read timeout wakes the loop once a minute to check the idle rule.
                socket.soTimeout = 60_000
                socket.getOutputStream().write("CAR${code?.let { " $it" }.orEmpty()}\n".toByteArray())
                val lines = socket.getInputStream().bufferedReader()
                code = lines.readLine()?.removePrefix("CODE ") ?: throw EOFException("服务器断开了连接")
                failures = 0
                publish { it.copy(phase = RemoteAdb.Phase.Waiting, code = code, message = null) }
                while (true) {
                    val line = try {
                        lines.readLine() ?: throw EOFException("服务器断开了连接")
                    } catch (e: SocketTimeoutException) {
                        if (streams.get() == 0 && System.currentTimeMillis() - idleSince >= IDLE_MS) {
                            stop(RemoteAdb.State(message = "30 分钟没人用，远程调试已自动断开"))
                            return
                        }
                        continue
                    }
                    if (line.startsWith("STREAM ")) thread(name = "remote-adb-stream") { relay(line.removePrefix("STREAM ")) }
                }
            } catch (e: IOException) {
                if (ended) return
                if (++failures > RETRIES) {
                    stop(RemoteAdb.State(RemoteAdb.Phase.Failed, message = "连不上远程调试服务器，已断开：${e.message}"))
                    return
                }
                publish { it.copy(phase = RemoteAdb.Phase.Reconnecting, message = "服务器断开，正在重连（$failures/$RETRIES）…") }
                try { Thread.sleep(RETRY_MS) } catch (e: InterruptedException) { return }
            } finally {
                socket.close()
            }
        }
    }

    /** One technician stream: the car's adbd on one side, a new relay connection on the other. */
    private fun relay(id: String) {
        val adb = Socket()
        val up = Socket()
        open += adb
        open += up
        try {
            if (ended) return
            adb.connect(InetSocketAddress("127.0.0.1", 5555), 5_000)
            up.connect(InetSocketAddress(RemoteAdb.RELAY_HOST, RemoteAdb.RELAY_PORT), 10_000)
            up.getOutputStream().write("ACCEPT $id\n".toByteArray())
            publish { it.copy(streams = streams.incrementAndGet()) }
            try {
                thread(name = "remote-adb-down") { pipe(adb, up) }
                pipe(up, adb)
            } finally {
                if (streams.decrementAndGet() == 0) idleSince = System.currentTimeMillis()
                publish { it.copy(streams = streams.get()) }
            }
        } catch (e: IOException) {
            // adbd or the relay refused the stream; the technician's side is closed with it.
        } finally {
            adb.close(); up.close()
            open -= adb; open -= up
        }
    }

    private fun pipe(from: Socket, to: Socket) {
        try {
            from.getInputStream().copyTo(to.getOutputStream())
        } catch (e: IOException) {
        } finally {
            from.close(); to.close()
        }
    }

    @Synchronized
    private fun publish(change: (RemoteAdb.State) -> RemoteAdb.State) {
        if (!ended) RemoteAdb._state.update(change)
    }

    /** Ends the session once: publishes [state] and closes every connection. */
    private fun end(state: RemoteAdb.State) {
        synchronized(this) {
            if (ended) return
            ended = true
            RemoteAdb._state.value = state
        }
        control?.close()
        open.forEach { it.close() }
        worker?.interrupt()
    }

    private fun stop(state: RemoteAdb.State) {
        end(state)
        service.stopForeground(true)
        service.stopSelf()
    }

    override fun onDestroy() {
        end(RemoteAdb.State())
    }
}
