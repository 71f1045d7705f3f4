package com.prinovik.tools.api

import android.content.Intent

/** 壳的占位服务把生命周期转给它。 */
interface ServiceDelegate {
    fun onCreate()
    fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    fun onDestroy()
}
