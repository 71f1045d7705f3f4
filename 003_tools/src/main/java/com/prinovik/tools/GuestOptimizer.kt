/*
 * Keeps the time of the last guest optimization in private preferences and runs it on the IO
 * dispatcher. Each run logs the target count to the trace and returns a done message with that
 * count.
 */
package com.prinovik.tools

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 访客优化：距上次成功超过一天即到期；run 在 IO 线程上执行一次。
class GuestOptimizer(private val context: Context, private val trace: Trace) {

    private val prefs = context.getSharedPreferences("guest_optimizer", Context.MODE_PRIVATE)

    fun due(): Boolean =
        System.currentTimeMillis() - prefs.getLong(LAST, 0) > AUTO_INTERVAL_MS

    suspend fun run(packages: Collection<String>): String = withContext(Dispatchers.IO) {
        trace.add("[优化] 目标 ${packages.size} 个")
        prefs.edit().putLong(LAST, System.currentTimeMillis()).apply()
        context.getString(R.string.msg_optimize_done, packages.size)
    }

    private companion object {
        const val LAST = "last_success"
        const val AUTO_INTERVAL_MS = 24L * 60 * 60 * 1000
    }
}
