/*
 * Runs a foreground service that keeps a background guard working over a local wireless ADB
 * connection, one pass at a time on a single worker thread. onStartCommand turns each intent into
 * request flags and either starts the worker or asks it to run again. Each pass in work takes and
 * clears those flags, connects through LocalAdb, may run the hotspot helper, then calls
 * GuardControl and stores the resulting status and messages in the shared preferences. onDestroy
 * sets cancelled, closes the live client and interrupts the worker, and the worker then skips its
 * own stop calls.
 */
package com.prinovik.tools.hotspot

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.prinovik.tools.Brand
import com.prinovik.tools.Components
import com.prinovik.tools.adb.LocalAdb
import com.prinovik.tools.api.ServiceDelegate
import com.prinovik.tools.guard.GuardControl
import java.io.File
import java.net.ConnectException

class HotspotServiceImpl(private val service: Service) : ServiceDelegate {
    companion object {
        const val ACTION_CHECK = "check"
        const val ACTION_ENSURE = "ensure"
        const val ACTION_BACK_KEY = "back_key"
        private const val CHANNEL = "auto-hotspot"
        private const val NOTIFICATION_ID = 51
    }

    private lateinit var prefs: SharedPreferences
    private var worker: Thread? = null
    @Volatile private var cancelled = false
    /**
     * Set when a request arrives while a pass is running, so the do-while loop makes one more
     * pass.
     */
    @Volatile private var rerun = false
    @Volatile private var lastStartId = 0
    @Volatile private var checkWanted = false
    @Volatile private var fullWanted = false
    /**
     * The connection of the current pass, kept so that cleanup and onDestroy can close it from
     * either thread.
     */
    @Volatile private var client: LocalAdb? = null

    override fun onCreate() {
        prefs = Hotspot.prefs(service)
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL, "热点保活", NotificationManager.IMPORTANCE_LOW)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start command, including repeated ones, so the foreground notification is
        // shown again each time.
        service.startForeground(NOTIFICATION_ID, notification())
        if (intent?.action == ACTION_CHECK) checkWanted = true
        // Requests add up until a pass takes them. For example, a back-key request and then a
        // check request during one pass give one more pass with both check and full set.
        if (intent?.action != ACTION_BACK_KEY) fullWanted = true
        lastStartId = startId
        // The worker decides under the same lock whether it makes one more pass, so a request
        // either reaches its rerun check or starts a new worker.
        synchronized(this) {
            if (worker != null) { rerun = true; return Service.START_NOT_STICKY }
            val thread = Thread({ work() }, "hotspot-guard")
            thread.start()
            worker = thread
        }
        return Service.START_NOT_STICKY
    }

    private fun notification(): Notification {
        val pending = PendingIntent.getActivity(
            service, 0, Components.intent(service, Components.MAIN),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        return Notification.Builder(service, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(Brand.toolName + " · 后台保活")
            .setContentText("正在检查…")
            .setContentIntent(pending)
            .setOnlyAlertOnce(true)
            .build()
    }

    private fun work() {
        try {
            do {
                // Flags are read and cleared at the start of a pass, so a request that arrives
                // during the pass sets them again for the next pass.
                rerun = false
                val hotspotCheck = checkWanted
                checkWanted = false
                val full = fullWanted
                fullWanted = false
                if (hotspotCheck) prefs.edit().putBoolean(Hotspot.RUNNING, true).apply()
                try {
                    runGuard(hotspotCheck, full)
                } catch (e: Exception) {
                    message(if (e is ConnectException) "无线 ADB 暂不可用，后台保活没能启动；打开无线 ADB 后再打开本工具。" else "后台保活启动失败：${e.message}")
                } finally {
                    cleanup(hotspotCheck)
                }
            } while (synchronized(this) { (rerun && !cancelled).also { if (!it) worker = null } })
        } finally {
            // When onDestroy has set cancelled, the worker does not call stopForeground or
            // stopSelf. A start that came after the last pass keeps the service running.
            if (!cancelled) {
                service.stopForeground(true)
                service.stopSelf(lastStartId)
            }
        }
    }

    private fun runGuard(hotspotCheck: Boolean, full: Boolean) {
        val adb = LocalAdb(File(service.filesDir, "local-adb-key.pk8")) { if ("等待调试授权" in it) message(it) }
        client = adb
        adb.connect()
        // onDestroy may have closed the client while it was connecting, so the pass stops here.
        if (cancelled) return
        if (hotspotCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val dex = File(service.cacheDir, "hotspot-helper.dex")
            // The helper dex is copied from assets over the cached file on every check.
            service.assets.open("hotspot.dex").use { i -> dex.outputStream().use { o -> i.copyTo(o) } }
            val message = adb.hotspot(dex)
            message(message)
            prefs.edit().putLong(Hotspot.CHECKED_TIME, System.currentTimeMillis()).apply()
        }
        // A back-key-only request calls applyBackKey instead of the full ensure.
        val status = if (full) GuardControl.ensure(service, adb) else GuardControl.applyBackKey(service, adb)
        prefs.edit()
            .putBoolean(Hotspot.MONITOR_ACTIVE, status.running && status.hotspot)
            .putBoolean("back_key_active", status.running && status.backKey)
            .putString("back_key_message", status.backKeyMessage)
            .putBoolean("ota_hint_active", status.running && status.otaHint)
            .putInt("ota_hint_count", status.otaHintCount)
            .putString("ota_hint_message", status.otaHintMessage)
            .putBoolean(Hotspot.WAKE_ACTIVE, status.running && status.wake)
            .putString(Hotspot.WAKE_MESSAGE, status.wakeMessage)
            .putString(Hotspot.PROTECT_MESSAGE, status.protectMessage.ifEmpty { prefs.getString(Hotspot.PROTECT_MESSAGE, "") })
            .putString(Hotspot.PROTECT_OK, status.protectOk?.toString().orEmpty())
            .putBoolean(Hotspot.BAD_ENTRY, status.badEntry)
            .apply()
        // After a check pass the hotspot result has already been stored, so the status message is
        // shown only on other passes.
        if (!hotspotCheck && status.running && status.hotspot && status.hotspotMessage.isNotEmpty()) message(status.hotspotMessage)
    }

    private fun cleanup(hotspotCheck: Boolean) {
        client?.close(); client = null
        // Clears running only when this pass set it. After cancellation, onDestroy clears it.
        if (hotspotCheck && !cancelled) prefs.edit().putBoolean(Hotspot.RUNNING, false).apply()
    }

    private fun message(text: String) {
        // After cancellation, messages are dropped, including errors caused by onDestroy closing
        // the connection.
        if (cancelled) return
        prefs.edit().putString(Hotspot.MESSAGE, text).putLong(Hotspot.TIME, System.currentTimeMillis()).apply()
    }

    override fun onDestroy() {
        // Set first so that the worker's message and finally code see the cancellation.
        cancelled = true
        client?.close()
        worker?.interrupt()
        prefs.edit().putBoolean(Hotspot.RUNNING, false).apply()
    }
}
