/*
 * Streams the chosen Uri into a staging file in the cache, parses it as an APK, renames it to the
 * live selected file and publishes the result as an ApkState through _ui. Read progress is written
 * into the same apk state while copying. Any exception replaces the apk state with an error-only
 * ApkState, and the staging file is deleted on every exit.
 */
package com.prinovik.tools

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.IOException

/** Copies the selected APK into the cache, reads its label and publishes it. */
internal suspend fun ToolsModel.prepareApkCopy(app: Application, source: Uri) {
    // Use an app-private transaction file first. Only a complete parse can replace
    // the currently selected package.
    val stage = File(app.cacheDir, "selected-new.apk")
    try {
        // A failed query, an empty cursor or a null size all yield -1, which later makes progress
        // null instead of a fraction.
        val expected = runCatching {
            app.contentResolver.query(source, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else -1L }
                ?: -1L
        }.getOrDefault(-1L)
        app.contentResolver.openInputStream(source)?.use { input ->
            stage.outputStream().use { output ->
                val buf = ByteArray(64 * 1024); var total = 0L; var lastUi = 0L
                while (true) {
                    val n = input.read(buf); if (n < 0) break
                    output.write(buf, 0, n); total += n
                    val now = System.currentTimeMillis()
                    // lastUi holds the last update time and starts at 0, so the first chunk always
                    // reports; after that, updates come at most once per 200 ms.
                    if (now - lastUi > 200) {
                        // For example, 32 MB read of an expected 128 MB gives 0.25.
                        lastUi = now; val progress = if (expected > 0) total.toFloat() / expected else null
                        val text = "正在读取 ${InstallFlow.mb(total)} MB"
                        _ui.update { row -> row.copy(apk = row.apk.copy(progress = progress, progressLabel = text)) }
                    }
                }
            }
        } ?: throw IOException("读不了所选文件")
        val pm = app.packageManager
        val parsed = pm.getPackageArchiveInfo(stage.path, 0) ?: throw IOException("所选文件不是有效的 APK")
        // Pointing both source dirs at the staged file lets loadLabel read the label from the
        // archive itself.
        parsed.applicationInfo?.apply { sourceDir = stage.path; publicSourceDir = stage.path }
            ?: throw IOException("所选文件不是有效的 APK")
        val label = parsed.applicationInfo!!.loadLabel(pm).toString()
        val live = File(app.cacheDir, "selected.apk")
        live.delete(); if (!stage.renameTo(live)) throw IOException("保存所选 APK 失败")
        _ui.update { row -> row.copy(apk = ApkState(
            file = live, label = label, packageName = parsed.packageName,
            versionName = parsed.versionName ?: "", versionCode = parsed.longVersionCode, sizeBytes = live.length()
        )) }
    } catch (e: Exception) {
        val message = e.message ?: e.javaClass.simpleName
        _ui.update { row -> row.copy(apk = ApkState(error = message)) }
    } finally { stage.delete() }
}
