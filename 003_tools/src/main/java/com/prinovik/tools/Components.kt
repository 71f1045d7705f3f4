package com.prinovik.tools

import android.content.Context
import android.content.Intent

/** Component class names and an intent builder for them. */
object Components {
    const val MAIN = "com.prinovik.tools.MainActivity"
    const val REMOTE = "com.prinovik.tools.remote.RemoteAdbService"
    const val HOTSPOT = "com.prinovik.tools.hotspot.HotspotService"

    /**
     * The class name is resolved in this app's own package, taken from the context.
     */
    fun intent(context: Context, name: String): Intent = Intent().setClassName(context, name)
}
