/*
 * Appends timestamped lines to a log file and reads them back, with both calls synchronized and
 * failures swallowed.
 */
package com.prinovik.tools

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 操作流水账落盘；文件超过 512KB 时只留最后 256K 个字符。
 */
class Trace(private val file: File) {
    private val time = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    @Synchronized
    fun add(line: String) = runCatching {
        // Trimming runs before the append, so the file can exceed the limit by one line.
        if (file.length() > 512 * 1024) file.writeText(file.readText().takeLast(256 * 1024))
        file.appendText("${time.format(Date())} $line\n")
    }.let {}

    @Synchronized
    fun read(): String = runCatching { file.readText() }.getOrElse { "（没有流水账）" }
}
