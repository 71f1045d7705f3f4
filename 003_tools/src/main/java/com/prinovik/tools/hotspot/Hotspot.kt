/*
 * Holds the settings behind a background keep-alive service and the calls that start it. Each
 * setter stores a flag in the private "hotspot" preferences and then starts the service with an
 * action, so the service reads the value just written. ensure, also run from the boot broadcast,
 * reapplies the ADB switches and the dock alpha, then starts the service only if some flag asks
 * for it. A dock alpha write is followed by a screen-mode toggle on a worker thread, and a shared
 * AtomicBoolean limits that to one toggle at a time. A failed service start is recorded back into
 * the same preferences.
 */
package com.prinovik.tools.hotspot

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.prinovik.tools.Components
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object Hotspot {
    const val AUTO = "auto"
    const val WAKE = "wake"
    const val KEEP_ADB = "keep_adb"
    /**
     * Used both as the fallback when the global dock alpha is absent and as the target when the
     * dock glass flag is true.
     */
    const val DEFAULT_ALPHA = 0x73

    const val RUNNING = "running"
    const val MESSAGE = "message"
    const val ADB_MESSAGE = "adb_message"
    const val TIME = "time"

    const val MONITOR_ACTIVE = "monitor_active"
    const val CHECKED_TIME = "checked_time"
    const val PROTECT_OK = "protect_ok"
    const val PROTECT_MESSAGE = "protect_message"
    const val BAD_ENTRY = "bad_entry"
    const val WAKE_NEEDED = "wake_needed"
    const val WAKE_ACTIVE = "wake_active"
    const val WAKE_MESSAGE = "wake_message"

    private const val DOCK_ALPHA = "dockbar_background_alpha"
    private const val DOCK_ALPHA_PREF = "dock_alpha"
    private const val SCREEN_MODE = "C11_SREENMODE"
    private const val DOCK_GLASS = "dock_glass"
    private const val WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS"
    /**
     * True while a refresh thread runs; writes made during that time skip starting a second
     * toggle.
     */
    private val dockRefreshing = AtomicBoolean(false)

    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("hotspot", Context.MODE_PRIVATE)

    /**
     * Turning auto on asks the service for a check, while turning it off only asks it to
     * re-evaluate what to keep running.
     */
    fun setAuto(context: Context, on: Boolean) {
        prefs(context).edit().putBoolean(AUTO, on).apply()
        start(context, if (on) HotspotServiceImpl.ACTION_CHECK else HotspotServiceImpl.ACTION_ENSURE)
    }

    fun setWake(context: Context, on: Boolean) {
        prefs(context).edit().putBoolean(WAKE, on).apply()
        start(context, HotspotServiceImpl.ACTION_ENSURE)
    }

    fun setKeepAdb(context: Context, on: Boolean) {
        prefs(context).edit().putBoolean(KEEP_ADB, on).apply()
        if (on) keepAdb(context)
    }

    fun keepAdb(context: Context) {
        val prefs = prefs(context)
        // KEEP_ADB defaults to true, so a missing preference still keeps ADB on.
        if (!prefs.getBoolean(KEEP_ADB, true) || !onHost(context)) return
        if (context.checkSelfPermission(WRITE_SECURE_SETTINGS) != PackageManager.PERMISSION_GRANTED) return
        val resolver = context.contentResolver
        val keys = listOf(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, Settings.Global.ADB_ENABLED)
        // Only keys not already 1 are written; if both are 1 nothing is written and no message is
        // stored.
        val disabled = keys.filter { Settings.Global.getInt(resolver, it, 0) != 1 }
        if (disabled.isEmpty()) return
        // all stops at the first putInt that returns false, and any exception counts as failure.
        val ok = runCatching { disabled.all { Settings.Global.putInt(resolver, it, 1) } }.getOrDefault(false)
        // The message names the ADB switch whenever it was one of the disabled keys, otherwise the
        // developer switch, prefixed with a month-day hour:minute stamp.
        val message = "${SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date())} · ${
            if (disabled.contains(Settings.Global.ADB_ENABLED)) "USB 调试" else "开发者选项"
        }${if (ok) "刚才是关的，已自动打开。" else "是关的，自动打开失败。"}"
        prefs.edit().putString(ADB_MESSAGE, message).apply()
    }

    fun dockGlassSupported(context: Context): Boolean =
        onHost(context) && Settings.Global.getString(context.contentResolver, SCREEN_MODE) != null

    /**
     * Clamped so a stored 300 reads as 255 and -5 as 0.
     */
    fun dockAlpha(context: Context): Int =
        Settings.Global.getInt(context.contentResolver, DOCK_ALPHA, DEFAULT_ALPHA).coerceIn(0, 255)

    fun setDockAlpha(context: Context, alpha: Int): Boolean {
        // Removing the glass flag leaves the explicit alpha as the only stored target for
        // keepDockAlpha.
        prefs(context).edit().putInt(DOCK_ALPHA_PREF, alpha).remove(DOCK_GLASS).apply()
        return writeDockAlpha(context, alpha)
    }

    private fun keepDockAlpha(context: Context) {
        val prefs = prefs(context)
        if (!dockGlassSupported(context)) return
        // An explicit alpha wins; otherwise the glass flag maps true to DEFAULT_ALPHA and false to
        // 0xff; with neither stored the dock is left alone.
        val target = when {
            prefs.contains(DOCK_ALPHA_PREF) -> prefs.getInt(DOCK_ALPHA_PREF, DEFAULT_ALPHA)
            prefs.contains(DOCK_GLASS) -> if (prefs.getBoolean(DOCK_GLASS, true)) DEFAULT_ALPHA else 0xff
            else -> return
        }
        // Writing only on a difference avoids a screen-mode toggle on every ensure.
        if (dockAlpha(context) != target) writeDockAlpha(context, target)
    }

    private fun writeDockAlpha(context: Context, alpha: Int): Boolean {
        if (!dockGlassSupported(context) ||
            context.checkSelfPermission(WRITE_SECURE_SETTINGS) != PackageManager.PERMISSION_GRANTED
        ) return false
        val resolver = context.contentResolver
        if (!runCatching {
                Settings.Global.putInt(resolver, DOCK_ALPHA, alpha.coerceIn(0, 255))
            }.getOrDefault(false)) return false
        // Still returns true when a refresh is already running, because the alpha itself was
        // written.
        if (!dockRefreshing.compareAndSet(false, true)) return true
        // Briefly flip the screen mode and restore it so the dock picks up the new alpha.
        Thread {
            try {
                val old = Settings.Global.getString(resolver, SCREEN_MODE)
                // A value of "0" becomes "1", and any other value becomes "0"; the original is put
                // back after 500 ms.
                Settings.Global.putString(resolver, SCREEN_MODE, if (old == "0") "1" else "0")
                Thread.sleep(500)
                Settings.Global.putString(resolver, SCREEN_MODE, old)
            } catch (_: Exception) {
            } finally {
                // Cleared even after an exception so later writes can refresh again.
                dockRefreshing.set(false)
            }
        }.start()
        return true
    }

    fun adbEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1

    fun onHost(context: Context): Boolean {
        val source = context.applicationInfo.sourceDir.orEmpty()
        return source.startsWith("/data/app/") ||
            listOf("/system/", "/product/", "/vendor/", "/system_ext/").any { source.startsWith(it) }
    }

    /**
     * Missing keys fall back to style "a", size "m" and alpha 80.
     */
    fun backStyle(prefs: SharedPreferences): String = prefs.getString("back_style", null) ?: "a"
    fun backSize(prefs: SharedPreferences): String = prefs.getString("back_size", null) ?: "m"
    fun backAlpha(prefs: SharedPreferences): Int = prefs.getInt("back_alpha", 80)

    fun setBackKey(context: Context, on: Boolean) {
        prefs(context).edit().putBoolean("back_key", on).apply()
        start(context, HotspotServiceImpl.ACTION_BACK_KEY)
    }

    /** 改返回键样式、大小、透明度；null 的项不变。 */
    fun setBackLook(context: Context, style: String?, size: String?, alpha: Int?) {
        prefs(context).edit().apply {
            style?.let { putString("back_style", it) }
            size?.let { putString("back_size", it) }
            alpha?.let { putInt("back_alpha", it) }
        }.apply()
        // The service is restarted with ACTION_BACK_KEY even when all three arguments are null.
        start(context, HotspotServiceImpl.ACTION_BACK_KEY)
    }

    /** 原车有升级提示的两个全局设置时才支持。 */
    fun otaHintSupported(context: Context): Boolean = onHost(context) &&
        listOf("leapmotor_new_version", "leap_ota_status_bar").any { Settings.Global.getString(context.contentResolver, it) != null }

    fun setOtaHint(context: Context, on: Boolean) {
        prefs(context).edit().putBoolean("ota_hint", on).apply()
        start(context, HotspotServiceImpl.ACTION_ENSURE)
    }

    fun checkNow(context: Context) = start(context, HotspotServiceImpl.ACTION_CHECK)

    /**
     * ADB and dock alpha are reapplied on every call, before and regardless of whether the service
     * is started.
     */
    fun ensure(context: Context) {
        keepAdb(context)
        keepDockAlpha(context)
        val prefs = prefs(context)
        // && binds tighter than ||, so AUTO counts only on API 30 or later; WAKE defaults to true,
        // so fresh preferences always start the service.
        val needed = prefs.getBoolean(AUTO, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
            prefs.getBoolean(WAKE, true) ||
            prefs.getBoolean(MONITOR_ACTIVE, false) ||
            prefs.getBoolean(WAKE_ACTIVE, false)
        if (needed) start(context, HotspotServiceImpl.ACTION_ENSURE)
    }

    private fun start(context: Context, action: String) {
        // startForegroundService can throw; the failure is stored as RUNNING false, a message with
        // the exception text and the current time, and is not rethrown.
        runCatching {
            context.startForegroundService(
                Components.intent(context, Components.HOTSPOT).setAction(action),
            )
        }.onFailure {
            prefs(context).edit()
                .putBoolean(RUNNING, false)
                .putString(MESSAGE, "后台保活服务启动失败：${it.message}")
                .putLong(TIME, System.currentTimeMillis())
                .apply()
        }
    }
}

/** 开机广播：按设置拉起保活服务。 */
fun onBootCompleted(context: Context, intent: Intent) = Hotspot.ensure(context)
