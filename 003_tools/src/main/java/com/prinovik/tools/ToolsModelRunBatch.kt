/*
 * Runs each command of a phone batch in turn and publishes the growing transcript to the batch
 * after every step. It stops early on a connection failure, then marks the batch done.
 */
package com.prinovik.tools

import com.prinovik.tools.phone.Batch
import java.net.ConnectException

internal suspend fun ToolsModel.executeBatch(batch: Batch) {
    val sb = StringBuilder()
    // Publishes sb plus the live chunk; the chunk is never appended to sb, so the command's final
    // result replaces it.
    fun emit(s: String) = phone.updateBatch { it.copy(output = sb.toString() + s) }
    for (c in batch.commands) {
        sb.append("$ ").append(c.raw).append('\n')
        emit("")
        val res = runCatching { execute(c) { emit(it) } }
        val out = res.fold(onSuccess = { it }, onFailure = { e ->
            if (e is ConnectException)
                "（失败：无线 ADB 没连上）"
            else "（失败：${e.message ?: e::class.java.simpleName}）"
        })
        sb.append(out.trimEnd()).append("\n\n")
        emit("")
        // Later commands would fail the same way once the wireless link is down.
        if (res.exceptionOrNull() is ConnectException) break // 连不上就别再试后面的
    }
    trace.add("手机命令执行完：${batch.commands.size} 条")
    val finalText = sb.toString()
    phone.updateBatch { it.copy(state = Batch.State.Done, output = finalText) }
    refreshInventory()
    // 不在「命令」页就关掉连接
    if (_ui.value.page != Page.Commands) phone.stop()
}
