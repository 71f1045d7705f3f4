package com.prinovik.remoteinstall

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Keeps the app in the foreground while the engine's install queue runs; the engine starts and stops it. */
class InstallService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel("install", "传到车机", NotificationManager.IMPORTANCE_LOW))
        startForeground(1, Notification.Builder(this, "install").setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle("正在传到车机…").build())
        return START_NOT_STICKY
    }
}
