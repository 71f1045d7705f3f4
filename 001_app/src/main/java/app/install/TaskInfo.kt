package app.install

import java.io.File

/**
 * One queued job (an APK to install, a file to upload or wallpapers to import) and how far it got.
 * files holds the wallpapers as (name on the car, local file).
 */
data class TaskInfo(
    @JvmField val id: Long,
    @JvmField val source: ImportSource,
    @JvmField val name: String,
    @JvmField val message: String,
    @JvmField val status: ImportState = ImportState.Reading,
    @JvmField val apk: LocalApk? = null,
    @JvmField val icon: IconHolder? = null,
    @JvmField val size: Long = 0,
    @JvmField val progress: Float? = null,
    @JvmField val file: File? = null,
    @JvmField val dir: String = "",
    @JvmField val files: Collection<Pair<String, File>> = emptyList(),
    @JvmField val applyNow: Boolean = false,
    @JvmField val assetName: String? = null,
) {
    /** The Java callers' form; mask marks the arguments left at their defaults. */
    constructor(id: Long, source: ImportSource, name: String, message: String, assetName: String?, dir: String?, applyNow: Boolean, mask: Int) :
        this(id, source, name, message, assetName = assetName, dir = dir ?: "", applyNow = applyNow)

    companion object {
        /**
         * The Java callers' copy: each set bit of mask keeps the task's own value (4 name, 8 status, 16 apk,
         * 32 size, 64 icon, 128 message, 256 progress, 1024 file, 2048 name from label, 8192 files).
         */
        @JvmStatic @JvmName("copy\$default")
        fun copyMasked(
            task: TaskInfo, name: String?, status: ImportState?, apk: LocalApk?, size: Long, icon: IconHolder?, message: String?,
            progress: Float?, file: File?, label: String?, files: Collection<Pair<String, File>>?, mask: Int,
        ): TaskInfo {
            fun given(bit: Int) = mask and bit == 0
            return task.copy(
                name = if (given(2048)) label!! else if (given(4)) name!! else task.name,
                status = if (given(8)) status!! else task.status,
                apk = if (given(16)) apk else task.apk,
                size = if (given(32)) size else task.size,
                icon = if (given(64)) icon else task.icon,
                message = if (given(128)) message!! else task.message,
                progress = if (given(256)) progress else task.progress,
                file = if (given(1024)) file else task.file,
                files = if (given(8192)) files!! else task.files,
            )
        }
    }
}
