/*
 * Chooses between a registered new and old base URL for each request. current rewrites a URL to
 * the old host while the deadline oldUntil lies in the future. connect tries that choice first; on
 * an IOException it tries the partner host, then sets or clears oldUntil depending on which side
 * answered.
 */
package com.prinovik.tools

import java.io.IOException
import java.net.HttpURLConnection

/**
 * 后端域名。新旧成对登记，新的连不上时换旧的。
 */
object Domains {
    /** 当前域名。 */
    const val API = "https://api.service.example"

    /** 旧域名。 */
    const val API_OLD = "https://legacy-api.service.example"

    /** 切到旧域名后，这个时刻之前一直用旧的。 */
    @Volatile private var oldUntil = 0L

    /**
     * 600,000 ms is ten minutes of staying on the old host after a fallback.
     */
    private const val STICKY_MS = 600_000L

    /**
     * 新旧成对登记。新的在站就直接用，站不动就试旧的，活了就粘一阵别每次都多试一台。
     */
    private val pairs = listOf(API to API_OLD)

    fun current(url: String): String {
        if (System.currentTimeMillis() < oldUntil) toOld(url)?.let { return it }
        return url
    }

    private fun toOld(url: String): String? = pairs.firstNotNullOfOrNull { (new, old) ->
        if (url.startsWith(new)) old + url.removePrefix(new) else null
    }

    private fun toNew(url: String): String? = pairs.firstNotNullOfOrNull { (new, old) ->
        if (url.startsWith(old)) new + url.removePrefix(old) else null
    }

    /**
     * 连一条 HTTP，站点不稳时换一台。[make] 拿 url 返回 connection（超时之类自己设），
     * 返回的 connection 已经 connect 过。
     *
     * 两台都连不上就抛第二台的错，第一台的错附在 suppressed 里。
     */
    fun connect(url: String, make: (String) -> HttpURLConnection): HttpURLConnection {
        val target = current(url)
        val first = make(target)
        try {
            first.connect()
            return first
        } catch (e: IOException) {
            first.disconnect()
            // A target that is an old URL was reached through the sticky window, so the retry goes
            // to the new host. A URL matching neither prefix rethrows the first error.
            val backToNew = toNew(target) != null
            val other = if (backToNew) toNew(target) else toOld(target)
            if (other == null) throw e
            val second = make(other)
            try {
                second.connect()
            } catch (e2: IOException) {
                second.disconnect()
                e2.addSuppressed(e)
                throw e2
            }
            // Success on the new host clears stickiness; success on the old one starts a fresh
            // ten-minute window.
            oldUntil = if (backToNew) 0L else System.currentTimeMillis() + STICKY_MS
            return second
        }
    }
}
