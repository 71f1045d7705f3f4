package com.prinovik.tools.api

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

/** 壳调用代码包的入口。 */
interface CoreEntry {
    fun attach(shell: Shell, app: Application)
    fun onActivityCreate(activity: ComponentActivity, savedInstanceState: Bundle?)
    fun createService(name: String, service: Service): ServiceDelegate?
    fun onBoot(context: Context, intent: Intent)
}
