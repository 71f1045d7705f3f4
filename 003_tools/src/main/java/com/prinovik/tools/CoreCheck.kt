/*
 * Manages hot-update code packages stored in files/core as `<versionCode>.apk`, measured against
 * the shell's core version code and a "bad" set kept in the "core" preferences. check first
 * prefers a newer local package that is not marked bad. Otherwise it fetches a release, stages it
 * in a temp file, verifies its identity, version and minimum shell level, and renames it into
 * place. rollback marks the current version bad and deletes its file, so later calls to check and
 * rollbackTarget skip it.
 */
package com.prinovik.tools

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import java.io.File
import java.io.IOException

/** 代码包的版本管理。 */
object CoreCheck {
    /** 代码包的身份（applicationId）。 */
    private const val CORE_PACKAGE = "com.prinovik.tools.core"
    /**
     * Update channel name passed to SelfUpdate.fetch.
     */
    private const val CHANNEL = "v2-core"

    sealed interface Result {
        data class Ready(val versionName: String) : Result // 包已下好验好，可以应用
        data object NeedsNewShell : Result // 有代码包，但要更高版本的壳
        data object Latest : Result // 已是最新
    }

    /** 本地已有高于当前、没熔过的包 → 直接 Ready。
     *  否则向更新源要更新的包；没有（或熔过）→ Latest。 */
    fun check(context: Context): Result {
        val dir = dir(context)
        val base = Env.shell.coreVersionCode
        val bad = badSet(context)
        val hot = hotFiles(context)
        hot.filter { it.first > base && it.first !in bad }.maxByOrNull { it.first }?.let {
            return Result.Ready(versionName(context, it.second) ?: "新版")
        }

        // Bad versions still count toward the highest version. Example: base 5, files 4 and 7 with
        // 7 bad gives 7.
        val latest = (hot.map { it.first } + base).max()
        val release = SelfUpdate.fetch(context, CHANNEL, latest)?.first ?: return Result.Latest
        if (release.versionCode in bad) return Result.Latest // 熔过 → 不重下

        // The `.manual.tmp` name doesn't match the hotFiles pattern, so a half-written download is
        // never taken for a package.
        val stage = File(dir, "${release.versionCode}.manual.tmp")
        return try {
            stage.delete()
            SelfUpdate.download(release, stage) { _, _ -> } // 不展示进度
            val info =
                context.packageManager.getPackageArchiveInfo(stage.path, PackageManager.GET_META_DATA)
            // 验身份 + 验版本
            if (info?.packageName != CORE_PACKAGE || info.longVersionCode != release.versionCode) {
                throw IOException("下载的代码包不对")
            }
            // 包里没声明最低壳版本就按 1 算
            val floor = info.applicationInfo?.metaData?.getInt("paopao.minShell", 1) ?: 1
            // Returning here still runs the finally block, which deletes the staged download.
            if (floor > Env.shell.api) return Result.NeedsNewShell
            val finalFile = File(dir, "${release.versionCode}.apk")
            // If the final file already exists it is kept, and the staged copy is removed by
            // finally.
            if (!finalFile.exists()) {
                stage.setReadOnly()
                if (!stage.renameTo(finalFile)) throw IOException("保存代码包失败")
            }
            Result.Ready(info.versionName ?: release.versionName)
        } finally {
            // No catch: download and verification IOExceptions reach the caller after this
            // cleanup.
            stage.delete() // 成功走了 rename 就不存在，失败就清掉
        }
    }

    /** 当前代码包还能退到的版本描述；当前版本没有本地代码包就是 null。 */
    fun rollbackTarget(context: Context): String? {
        val base = Env.shell.coreVersionCode
        // No local file for the current version means no hot package is in use, so there is
        // nothing to roll back.
        if (!File(dir(context), "$base.apk").exists()) return null
        val bad = badSet(context)
        hotFiles(context).filter { it.first < base && it.first !in bad }.maxByOrNull { it.first }
            ?.let { return versionName(context, it.second) }
        // 没有更低的代码包：退回安装包自带的版本
        versionName(context, File(dir(context), "factory.apk"))?.let { return "$it（安装包自带）" }
        // Used when factory.apk is missing or cannot be parsed.
        return "安装包自带的版本"
    }

    /** 退回上一版（= 熔掉当前 base）。**同步**写（commit）。 */
    fun rollback(context: Context) {
        val base = Env.shell.coreVersionCode
        val prefs = prefs(context)
        // Builds a new set instead of changing the one SharedPreferences returned, and clears this
        // version's attempt and crash counters.
        prefs.edit().putStringSet("bad", (prefs.getStringSet("bad", emptySet()) ?: emptySet()) + base.toString())
            .remove("attempts_$base").remove("crashes_$base").commit()
        File(dir(context), "$base.apk").delete() // 删掉熔掉的包
    }

    private fun dir(context: Context) = File(context.filesDir, "core").apply { mkdirs() }

    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("core", Context.MODE_PRIVATE)

    /**
     * Non-numeric entries are dropped.
     */
    private fun badSet(context: Context) =
        (prefs(context).getStringSet("bad", emptySet()) ?: emptySet()).mapNotNull { it.toLongOrNull() }.toSet()

    /** 文件名是数字的才算热更新包（展位包叫 factory.apk，不混进来）。 */
    private fun hotFiles(context: Context) =
        dir(context).listFiles { f -> f.name.matches(Regex("""\d+\.apk""")) }.orEmpty()
            .map { it.name.removeSuffix(".apk").toLong() to it }

    /**
     * Null when the archive is missing or cannot be parsed.
     */
    private fun versionName(context: Context, file: File): String? =
        context.packageManager.getPackageArchiveInfo(file.path, 0)?.versionName
}
