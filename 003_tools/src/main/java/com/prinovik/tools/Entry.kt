/*
 * Routes the shell's lifecycle callbacks into this module: attach hands the shell to Env, each
 * created activity gets its own CoreActivity, service names select a delegate, and boot broadcasts
 * go to the hotspot handler. Entry keeps no state of its own.
 */
package com.prinovik.tools

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.prinovik.tools.api.CoreEntry
import com.prinovik.tools.api.ServiceDelegate
import com.prinovik.tools.api.Shell
import com.prinovik.tools.hotspot.HotspotServiceImpl
import com.prinovik.tools.hotspot.onBootCompleted
import com.prinovik.tools.remote.RemoteAdbServiceImpl

/**
 * 壳的 [CoreEntry] 实现：转接初始化、Activity、服务委托与开机广播。
 */
class Entry : CoreEntry {
    /** 收下壳并 [Env.attach]。 */
    override fun attach(shell: Shell, app: Application) {
        Env.attach(shell)
    }

    /** Activity 创建时：交给 [CoreActivity]。 */
    override fun onActivityCreate(activity: ComponentActivity, savedInstanceState: Bundle?) {
        // A new CoreActivity wraps each activity instance, and create() runs right away;
        // savedInstanceState is not passed on.
        CoreActivity(activity).create()
    }

    /** 按服务类名创建对应的 [ServiceDelegate]，未知的返回 null。 */
    override fun createService(name: String, service: Service): ServiceDelegate? = when (name) {
        // The name is compared exactly against the Components constants, so any other or
        // differently spelled name falls through to null.
        Components.HOTSPOT -> HotspotServiceImpl(service)
        Components.REMOTE -> RemoteAdbServiceImpl(service)
        else -> null
    }

    /** 开机广播回调：交给热点模块处理。 */
    override fun onBoot(context: Context, intent: Intent) {
        onBootCompleted(context, intent)
    }
}
