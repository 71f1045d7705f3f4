/*
 * Builds a plain-text diagnostic report and posts it to the backend. build writes a header of
 * device, process and package facts, then a live section from liveSnapshot, then the trace
 * contents. liveSnapshot runs shell commands over a fresh local ADB connection on a worker thread.
 * build adds a one-line summary of the live section to the trace before it calls trace.read().
 * upload trims the text, sends it through Domains.connect so host fallback applies, and returns
 * the id from the JSON reply; fingerprint supplies a hashed device identifier header.
 */
package com.prinovik.tools

import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.prinovik.tools.adb.LocalAdb
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 一键收集诊断日志并匿名上报。
 *
 * 两段式：
 *  - 流水账：见 [Trace]。
 *  - 现场：执行那一刻经本机 ADB 重新连一遍，采线上真实状态。
 */
object DiagnosticLog {

    /**
     * Built on Domains.API, so Domains.connect in upload can rewrite it to the old host when the
     * new one fails.
     */
    private const val ENDPOINT = "${Domains.API}/api/v2/logs/anonymous"

    /** 跑跑可能的包名。 */
    private val PAOPAO_PACKAGES: List<String>
        get() = Brand.current?.let { listOf(it.desktopPackage) }
            ?: listOf(Target.PUBLIC, Target.CAMERA2, Target.YOUTH23)

    /**
     * 装出整份日志。会打开一条 ADB 连接采现场。
     */
    fun build(context: Context, target: Target, user: Int, trace: Trace): String = buildString {
        appendLine("# ${Brand.toolName}诊断日志")
        appendLine("${Brand.toolName} ${Env.label} 包名 ${context.packageName}")
        appendLine(
            "机型 ${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE}) " +
                "SDK ${Build.VERSION.SDK_INT} ${Build.VERSION.RELEASE}",
        )
        appendLine("系统指纹 ${Build.FINGERPRINT}")
        appendLine(
            "进程 pid=${Process.myPid()} uid=${Process.myUid()} " +
                "当前用户 $user 目标 ${target.displayName} ${target.packageName}",
        )

        // 本进程能看到的各包版本和 uid。
        val pm = context.packageManager
        // The getter is re-evaluated on each access. A known brand yields its desktop package plus
        // this app, two lines; otherwise the three fixed names plus this app, four lines.
        for (pkg in PAOPAO_PACKAGES + context.packageName) {
            // getPackageInfo throws when a package is absent or not visible to this process;
            // runCatching turns that into null, so the line reads 看不到.
            val info = runCatching { pm.getPackageInfo(pkg, 0) }.getOrNull()
            val seen = info?.let { "${it.versionName} uid=${it.applicationInfo?.uid}" } ?: "看不到"
            appendLine("本进程看到的 $pkg：$seen")
        }
        appendLine()
        appendLine("## 现场（经本机 ADB 问真实系统）")
        val live = liveSnapshot(context, user)
        // Every step block starts with a ### header, so in a normal snapshot the match is the
        // first header; only the whole-snapshot failure text starts with （.
        trace.add("现场采集 ${live.length} 字：${live.lineSequence().firstOrNull { it.startsWith("（") || it.startsWith("###") }.orEmpty()}")
        append(live)
        appendLine()
        appendLine()
        appendLine("## 流水账")
        append(trace.read())
    }

    /**
     * 连一条 ADB，现场跑一遍诊断命令。任一步失败不影响其它步。
     * 超时整次 90 秒，不让采集卡住上报。
     */
    private fun liveSnapshot(context: Context, user: Int): String {
        // The key file lives under filesDir and the callback does nothing; the connection is
        // closed in finally on every path.
        val adb = LocalAdb(File(context.filesDir, "local-adb-key.pk8"), {})
        // One worker thread lets the whole ADB session be bounded by a single Future.get timeout
        // of 90 seconds.
        val executor = Executors.newSingleThreadExecutor()
        return try {
            executor.submit<String> {
                adb.connect()
                val steps = buildList<Pair<String, String>> {
                    add("当前用户" to "am get-current-user; pm list users")
                    val pid = Process.myPid()
                    add("本进程实际归属" to "stat -c '%u %U' /proc/$pid; ps -A -o USER,PID,NAME | grep -E ' $pid |paopao|camera2'")
                    add(
                        "已装的跑跑" to
                            "pm list packages -U --user $user | grep -E 'paopao|camera2'",
                    )
                    for (pkg in PAOPAO_PACKAGES) {
                        // The awk flag p is re-evaluated at each line starting with two spaces and
                        // Package [, and it is true only inside the block whose bracketed name
                        // matches. Dots are escaped so they match literally, for example
                        // \[com\.prinovik\.launch\]. The output is capped at 400 lines.
                        add("$pkg 包信息" to "dumpsys package $pkg | awk '/^  Package \\[/{p=(\$0 ~ /\\[${pkg.replace(".", "\\.")}\\]/)} p' | head -n 400")
                        add("$pkg appops" to "appops get --user $user $pkg")
                    }
                    add(
                        "隐藏设置后台标志" to
                            "settings get global IS_BACK_PAGE; settings get --user $user secure IS_BACK_PAGE",
                    )
                    // Pulls from this app's own dumpsys its version code, code path, any
                    // WRITE_SECURE_SETTINGS line and the per-user state line for user.
                    add("跑跑工具自身" to "dumpsys package ${context.packageName} | grep -E 'versionCode|codePath|WRITE_SECURE_SETTINGS|User $user:'")
                    add("电池优化白名单" to "dumpsys deviceidle whitelist | grep -E 'paopao|camera2'")
                    add("存储卷" to "sm list-volumes all; ls -la /storage /mnt/media_rw 2>&1")
                    // logcat -d dumps the buffer and exits, and -t limits it to the last 20000
                    // lines. The filtered result keeps only its last 1500 lines.
                    add(
                        "相关 logcat" to
                            "logcat -d -t 20000 | grep -iE 'paopao|camera2|gallery3d|HostFile|MediaProvider|FuseDaemon|StorageManager|EACCES|installer|Tethering' | tail -n 1500",
                    )
                }
                // Steps run in order on one connection. A throwing step becomes a （失败：…） line in
                // its own block, and the following steps still run.
                steps.joinToString("\n") { (title, cmd) ->
                    val out = runCatching { adb.shell(cmd) }
                        .getOrElse { "（失败：${it.message}）" }
                    "### $title\n$ $cmd\n${out.trimEnd()}\n"
                }
            }[90, TimeUnit.SECONDS]
        } catch (e: Throwable) {
            // Future.get wraps a task failure in an exception whose cause is the real error; a
            // timeout has no cause, so e itself is reported.
            val cause = e.cause ?: e
            "（没能经 ADB 采集现场：${cause.message ?: cause.javaClass.simpleName}）"
        } finally {
            adb.close()
            // shutdownNow interrupts the worker if it is still running after the timeout.
            executor.shutdownNow()
        }
    }

    /**
     * 上报一份日志，返回日志 id。太大时只留末尾 3,800,000 字节。
     */
    fun upload(context: Context, text: String): Long {
        val raw = text.toByteArray(Charsets.UTF_8)
        // Keeps the tail, where the trace ends. For example, 4,000,000 bytes drops the first
        // 200,000 bytes.
        val bytes = if (raw.size > 3_800_000) raw.copyOfRange(raw.size - 3_800_000, raw.size) else raw
        val conn = Domains.connect(ENDPOINT) { url ->
            (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 30_000
                doOutput = true
                // The length is known in advance, so the body streams without being buffered.
                setFixedLengthStreamingMode(bytes.size)
                setRequestProperty("Content-Type", "text/plain; charset=utf-8")
                setRequestProperty("X-CarHome-Fingerprint", fingerprint(context))
                setRequestProperty("X-CarHome-File-Name", "paopao-tools-${System.currentTimeMillis()}.log")
                setRequestProperty(
                    "X-CarHome-App-Version",
                    "tools ${Env.shell.versionName}/${Env.shell.coreVersionName}",
                )
            }
        }
        try {
            conn.outputStream.use { it.write(bytes) }
            // For a non-2xx status the error stream is read instead; if that is null, body is null
            // and the JSON parse below fails.
            val body = (if (conn.responseCode in 200..299) conn.inputStream else conn.errorStream)
                ?.bufferedReader(Charsets.UTF_8)
                ?.use { it.readText() }
            val json = runCatching { JSONObject(body.orEmpty()) }.getOrNull()
            // Any of three conditions fails the upload: an unparseable body, a non-2xx status, or
            // a code other than OK. The server message is used when present, otherwise the status
            // code.
            if (json == null || conn.responseCode !in 200..299 || json.optString("code") != "OK") {
                throw IOException(json?.optString("message").orEmpty().ifBlank { "服务器返回 ${conn.responseCode}" })
            }
            // getJSONObject and getLong throw JSONException when data or id is missing.
            return json.getJSONObject("data").getLong("id")
        } finally {
            conn.disconnect()
        }
    }

    /** 设备指纹：android_id 与系统指纹一起取 SHA-256。 */
    internal fun fingerprint(context: Context): String {
        // A failed lookup becomes an empty string, so the hash still combines the prefix and
        // Build.FINGERPRINT.
        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty()
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("paopao-tools|$androidId|${Build.FINGERPRINT}".toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two lowercase hex digits, giving 64 characters.
        return digest.joinToString("") { "%02x".format(Locale.US, it) }
    }
}
