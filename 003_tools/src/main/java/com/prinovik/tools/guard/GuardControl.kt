/*
 * Drives a background guard process through a local ADB shell. `ensure` turns the app's
 * preferences into a decision: it writes the back-key and OTA-hint config files into the guard
 * directory, then either kills the guard or relaunches it with `app_process` from a pushed,
 * checksum-verified core APK. `read` parses the key=value status file the guard writes. `ensure`
 * and `applyBackKey` then poll `read` until the reported state matches what was asked for. The
 * guard name and directory come from `Brand` on every access, so all shell commands follow the
 * current brand, and the methods block on sleeps while waiting.
 */
package com.prinovik.tools.guard

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.prinovik.tools.Brand
import com.prinovik.tools.Env
import com.prinovik.tools.adb.LocalAdb
import com.prinovik.tools.hotspot.Hotspot
import java.io.File
import java.io.IOException

/** App 端对系统守护进程的控制（经 ADB）：查询状态、按需启停。 */
object GuardControl {
    private val NAME: String
        get() = Brand.guardName
    private val DIR: String
        get() = Brand.guardDir

    // 用于判断是否值得拉起的桌面包名：有品牌时用品牌桌面，否则用默认列表。
    private val DESKTOPS: List<String>
        get() = Brand.current?.let { listOf(it.desktopPackage) } ?: Guard.PAOPAO_DESKTOPS.toList()

    /** 守护进程上报的状态。 */
    data class Status(
        val running: Boolean = false,
        val tag: String = "",
        val hotspot: Boolean = false,
        val wake: Boolean = false,
        val hotspotMessage: String = "",
        val wakeMessage: String = "",
        val protectMessage: String = "",
        val protectOk: Boolean? = null,    // "1" 为 true；"0" 为 false；其他为 null
        val badEntry: Boolean = false,
        val backKey: Boolean = false,
        val backKeyMessage: String = "",
        val otaHint: Boolean = false,
        val otaHintCount: Int = 0,
        val otaHintMessage: String = "",
        val time: Long = 0,
    )

    /**
     * Runs one shell command that echoes each desktop package name followed by its first
     * `pkgFlags=` line from `dumpsys`. If `grep` finds nothing, the echoed line holds only the
     * name and is ignored. So this is true only when at least one package reports flags without `
     * SYSTEM `. Example: `pkg pkgFlags=[ HAS_CODE ]` counts, while `pkg pkgFlags=[ SYSTEM HAS_CODE
     * ]` does not.
     */
    private fun hasStoppableDesktop(adb: LocalAdb): Boolean {
        val out = adb.shell(
            DESKTOPS.joinToString("; ") { "echo \"$it \$(dumpsys package $it | grep -m1 pkgFlags=)\"" },
            30,
        )
        return out.lines().any { line ->
            line.contains("pkgFlags=") && !line.contains(" SYSTEM ")
        }
    }

    /**
     * Prefers the APK named after the current core version code and falls back to `factory.apk`.
     * The fallback's existence is not checked here.
     */
    private fun coreFile(context: Context) =
        File(context.filesDir, "core").let { dir ->
            File(dir, "${Env.shell.coreVersionCode}.apk").takeIf { it.exists() }
                ?: File(dir, "factory.apk")
        }

    /**
     * `running` needs the pid recorded in the status file to appear among the pids `pidof` prints.
     * A status file left behind by a dead process therefore reads as not running, and a missing
     * pid always does.
     */
    fun read(adb: LocalAdb): Status {
        val ps = adb.shell("pidof $NAME", 10).trim()
        val raw = adb.shell("cat $DIR/status 2>/dev/null", 10)
        val kv = raw.lines().mapNotNull { l ->
            val i = l.indexOf('=')
            // Skips lines with no `=` or a leading `=`. The value keeps everything after the first
            // `=`, and with repeated keys `toMap` keeps the last one.
            if (i <= 0) null else l.substring(0, i) to l.substring(i + 1)
        }.toMap()
        val pid = kv["pid"].orEmpty()
        return Status(
            running = pid.isNotEmpty() && ps.split(Regex("\\s+")).contains(pid),
            tag = kv["tag"].orEmpty(),
            hotspot = kv["hotspot"] == "1",
            wake = kv["wake"] == "1",
            hotspotMessage = kv["hotspot_message"].orEmpty(),
            wakeMessage = Brand.text(kv["wake_message"].orEmpty()),
            protectMessage = kv["protect_message"].orEmpty(),
            protectOk = when (kv["protect_ok"]) { "1" -> true; "0" -> false; else -> null },
            badEntry = kv["bad_entry"] == "1",
            backKey = kv["backkey"] == "1",
            backKeyMessage = kv["backkey_message"].orEmpty(),
            otaHint = kv["otahint"] == "1",
            otaHintCount = kv["otahint_count"]?.toIntOrNull() ?: 0,
            otaHintMessage = kv["otahint_message"].orEmpty(),
            time = kv["time"]?.toLongOrNull() ?: 0,
        )
    }

    /**
     * Writes a `.tmp` file and renames it over `backkey.conf`, so the config file is replaced in
     * one step rather than rewritten in place.
     */
    private fun writeBackKey(adb: LocalAdb, prefs: SharedPreferences) {
        val enabled = if (prefs.getBoolean("back_key", false)) 1 else 0
        val style = Hotspot.backStyle(prefs)
        val size = Hotspot.backSize(prefs)
        val alpha = Hotspot.backAlpha(prefs)
        adb.shell(
            "mkdir -p $DIR && chmod 777 $DIR && " +
                "printf 'enabled=$enabled\\nstyle=$style\\nsize=$size\\nalpha=$alpha\\n' > $DIR/backkey.conf.tmp && " +
                "mv -f $DIR/backkey.conf.tmp $DIR/backkey.conf",
            10,
        )
    }

    private fun writeOtaHint(adb: LocalAdb, prefs: SharedPreferences) {
        val enabled = if (prefs.getBoolean("ota_hint", false)) 1 else 0
        adb.shell(
            "mkdir -p $DIR && chmod 777 $DIR && " +
                "printf 'enabled=$enabled\\n' > $DIR/otahint.conf.tmp && " +
                "mv -f $DIR/otahint.conf.tmp $DIR/otahint.conf",
            10,
        )
    }

    /**
     * A guard that is stopped or tagged for another core version cannot just take new config, so
     * this falls through to a full `ensure`. Otherwise only the config file is rewritten and the
     * guard's report is awaited.
     */
    fun applyBackKey(context: Context, adb: LocalAdb): Status {
        val current = read(adb)
        if (!current.running || !current.tag.startsWith("${Env.shell.coreVersionCode}-")) {
            return ensure(context, adb)
        }
        writeBackKey(adb, Hotspot.prefs(context))
        return awaitBackKey(adb, Hotspot.prefs(context).getBoolean("back_key", false))
    }

    // 最多轮询 10 次，等守护回报的返回键（及可选的升级提示）状态与期望一致。
    private fun awaitBackKey(adb: LocalAdb, wanted: Boolean, otaHint: Boolean? = null): Status {
        var status = read(adb)
        // Returns at once if the guard has stopped. After about 2 s (10 × 200 ms) it returns the
        // last status even if it still differs from what was wanted.
        repeat(10) {
            if (!status.running ||
                (status.backKey == wanted && (otaHint == null || status.otaHint == otaHint))
            ) return status
            Thread.sleep(200)
            status = read(adb)
        }
        return status
    }

    /**
     * Without a current brand no extra arguments are passed. `protect` lists the desktop package,
     * then the tool package, comma-separated.
     */
    private fun brandArgs(): List<String> {
        val brand = Brand.current ?: return emptyList()
        return listOf(
            "name=${brand.guardName}",
            "dir=${brand.guardDir}",
            "desktops=${brand.desktopPackage}",
            "protect=${brand.desktopPackage},${brand.toolPackage}",
        )
    }

    /**
     * 按配置收敛：需要守护就起守护，进程不对/标签过期就回收重起，不需要就停掉。
     * 返回最终状态。
     */
    fun ensure(context: Context, adb: LocalAdb): Status {
        val prefs = Hotspot.prefs(context)
        // Auto hotspot is only wanted on API level 30 and above, whatever the preference says.
        val wantHotspot = prefs.getBoolean(Hotspot.AUTO, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        // 是否有可被停掉的（非系统）桌面。
        val hasStoppableDesktop = hasStoppableDesktop(adb)
        // Stores the freshly computed desktop check so it is refreshed on every `ensure` call.
        prefs.edit().putBoolean(Hotspot.WAKE_NEEDED, hasStoppableDesktop).apply()
        val wantWake = prefs.getBoolean(Hotspot.WAKE, true) && hasStoppableDesktop
        val wantBackKey = prefs.getBoolean("back_key", false)
        val wantOtaHint = prefs.getBoolean("ota_hint", false)
        writeBackKey(adb, prefs)
        writeOtaHint(adb, prefs)
        // With nothing wanted, the guard is killed and its status file removed, so a later `read`
        // reports not running. A default `Status` is returned.
        if (!wantHotspot && !hasStoppableDesktop && !wantBackKey && !wantOtaHint) {
            adb.shell("for p in \$(pidof $NAME); do kill \$p; done; rm -f $DIR/status", 10)
            return Status()
        }
        // Only core version, hotspot and wake go into the tag. Example: version 42 with hotspot on
        // and wake off gives `42-10`. Back-key and OTA-hint changes travel through the config
        // files and never force a restart.
        val tag = "${Env.shell.coreVersionCode}-${if (wantHotspot) 1 else 0}${if (wantWake) 1 else 0}"

        val st = read(adb)
        // 已在运行且标签对：只等返回键/升级提示配置生效。
        if (st.running && st.tag == tag) return awaitBackKey(adb, wantBackKey, wantOtaHint)

        // 回收旧进程（清内存残留状态），换入本版 core 再起。
        val apk = coreFile(context)
        val file = "$DIR/guard-${Env.shell.coreVersionCode}.apk"
        adb.shell("mkdir -p $DIR && chmod 777 $DIR", 10)
        // The value returned by `push` is compared with the start of the `toybox sha256sum`
        // output, which prints the digest followed by a space and the file name. A mismatch throws
        // `IOException`.
        val sha = adb.push(apk, "$file.tmp") { _, _ -> }
        // 推送后校验 sha256，不一致则报错。
        val actual = adb.shell("toybox sha256sum $file.tmp", 20)
        if (!actual.trim().startsWith("$sha ")) throw IOException("\u5b88\u62a4\u7a0b\u5e8f\u6587\u4ef6\u6821\u9a8c\u5931\u8d25")
        // Only a verified file is made read-only and moved to the path that `app_process` loads.
        adb.shell("chmod 444 $file.tmp && mv -f $file.tmp $file", 10)
        // Example: hotspot and wake wanted gives `hotspot=1 wake=1 tag=42-11` followed by any
        // brand arguments.
        val args = buildList {
            if (wantHotspot) add("hotspot=1")
            if (wantWake) add("wake=1")
            add("tag=$tag")
            addAll(brandArgs())
        }.joinToString(" ")
        // Kills every process with the guard name and deletes the old status so polling cannot
        // match stale data. `setsid` and `nohup` detach the new process from this shell, with
        // output appended to `stdout.log`.
        adb.shell(
            "for p in \$(pidof $NAME); do kill \$p; done; rm -f $DIR/status; " +
                "setsid sh -c 'CLASSPATH=$file nohup app_process /system/bin " +
                "--nice-name=$NAME ${Guard::class.java.name} $args </dev/null >>$DIR/stdout.log 2>&1 &'",
            10,
        )

        // 等守护写出本版标签的状态再返回，最多约 10s。
        repeat(20) {
            // Polls 20 times at 500 ms intervals. Old APKs are deleted only after the new tag
            // shows up, so a failed start leaves them in place.
            Thread.sleep(500)
            val s = read(adb)
            if (s.running && s.tag == tag) {
                // 本版已起来，清掉旧版 guard-*.apk，只留本版。
                adb.shell(
                    "cd $DIR && for f in guard-*.apk; do [ \"\$f\" = guard-${Env.shell.coreVersionCode}.apk ] || rm -f \"\$f\"; done",
                    10,
                )
                return s
            }
        }
        // On timeout, the last five lines of both logs, if any, are appended to the thrown
        // `IOException` message.
        val err = adb.shell("tail -n 5 $DIR/stdout.log $DIR/guard.log 2>/dev/null", 10).trim()
        throw IOException("\u5b88\u62a4\u8fdb\u7a0b\u6ca1\u8d77\u6765" + if (err.isEmpty()) "" else "\uff1a$err")
    }
}
