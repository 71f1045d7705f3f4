package com.prinovik.tools

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import org.json.JSONObject

/** 设备指纹，查询更新时随请求带上（与上报日志的同一个）。 */
fun otaFingerprint(context: Context): String = DiagnosticLog.fingerprint(context)

/** 跑跑工具自身（安装包与代码包）的更新：向更新源查询、下载并校验。 */
object SelfUpdate {
    /** 安装包有新版时返回（版本, 更新说明）。 */
    fun check(context: Context): Pair<Release, String>? =
        fetch(context, Brand.current?.selfUpdateChannel ?: "v2-tools", Env.shell.versionCode)

    /** 向 [channel] 查询比 [currentVc] 新的版本；没有就是 null。 */
    fun fetch(context: Context, channel: String, currentVc: Long): Pair<Release, String>? {
        val conn = open("${Target.OTA_CHECK}?version_code=$currentVc&product=tools&channel=$channel")
        conn.setRequestProperty("X-CarHome-Fingerprint", otaFingerprint(context))
        try {
            if (conn.responseCode != 200) throw IOException("查询更新失败（HTTP ${conn.responseCode}）")
            val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            if (json.optString("code") != "OK") throw IOException(json.optString("message").ifBlank { json.optString("code") })
            val data = json.getJSONObject("data")
            if (!data.optBoolean("update_available") || data.optString("download_url").isBlank()) return null
            val release = Release(
                versionName = data.getString("version_name"),
                versionCode = data.getLong("version_code"),
                downloadUrl = data.getString("download_url"),
                sizeBytes = data.optLong("size_bytes", -1L),
                sha256 = data.getString("sha256").lowercase(Locale.US),
            )
            if (release.versionCode <= currentVc) return null
            return release to data.optString("changelog")
        } finally {
            conn.disconnect()
        }
    }

    /** 下载到 [target] 并校验 sha256，不对就删掉并抛错。 */
    fun download(release: Release, target: File, progress: (Long, Long) -> Unit) {
        val conn = open(release.downloadUrl)
        try {
            if (conn.responseCode != 200) throw IOException("下载失败（HTTP ${conn.responseCode}）")
            val total = conn.contentLengthLong.let { if (it > 0) it else release.sizeBytes }
            val md = MessageDigest.getInstance("SHA-256")
            conn.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var got = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        md.update(buffer, 0, n)
                        got += n
                        progress(got, total)
                    }
                }
            }
            if (md.digest().joinToString("") { "%02x".format(it) } != release.sha256) {
                target.delete()
                throw IOException("下载的安装包校验不通过，请重试")
            }
        } finally {
            conn.disconnect()
        }
    }

    private fun open(url: String) = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 15_000
        readTimeout = 30_000
        setRequestProperty("User-Agent", "${Brand.userAgent}/${Env.shell.versionName}")
    }
}
