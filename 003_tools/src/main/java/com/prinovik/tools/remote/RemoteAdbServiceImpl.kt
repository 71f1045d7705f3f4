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

/** 远程调试的前台服务：开着时通知常驻，可在通知里断开。中转连接由后续版本补上。 */
class RemoteAdbServiceImpl(private val service: Service) : ServiceDelegate {
    companion object {
        private const val ACTION_STOP = "stop"
        private const val CHANNEL = "remote-adb"
        private const val NOTIFICATION_ID = 52

        fun start(context: Context) {
            context.startForegroundService(Components.intent(context, Components.REMOTE))
        }

        fun stop(context: Context) {
            context.startService(Components.intent(context, Components.REMOTE).setAction(ACTION_STOP))
        }
    }

    override fun onCreate() {
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL, "远程调试", NotificationManager.IMPORTANCE_LOW)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            service.stopForeground(true)
            service.stopSelf()
            return Service.START_NOT_STICKY
        }
        service.startForeground(NOTIFICATION_ID, notification())
        if (RemoteAdb._state.value.phase == RemoteAdb.Phase.Off || RemoteAdb._state.value.phase == RemoteAdb.Phase.Failed)
            RemoteAdb._state.value = RemoteAdb.State(RemoteAdb.Phase.Connecting)
        return Service.START_NOT_STICKY
    }

    private fun notification(): Notification {
        val stop = PendingIntent.getService(
            service, 0, Components.intent(service, Components.REMOTE).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        return Notification.Builder(service, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(Brand.toolName + " · 远程调试")
            .addAction(Notification.Action.Builder(null, "断开", stop).build())
            .setOnlyAlertOnce(true)
            .build()
    }

    override fun onDestroy() {
        RemoteAdb._state.value = RemoteAdb.State()
    }
}
