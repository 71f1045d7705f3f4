package com.prinovik.tools

/** 安装流程的步骤；流程按声明顺序前进，Done 必须在最后。 */
enum class Step(val label: String) {
    Debug("打开无线 ADB"),
    Connect("连接调试"),
    Download("下载安装包"),
    Install("安装"),
    Grant("落实权限"),
    Done("完成"),
}

/** 每一步的状态。 */
enum class Status { Pending, Running, Done, Skipped, Failed }

/** 一组权限的授予结果。 */
data class PermGroup(val title: String, val detail: String, val status: Status)

/** 更新源返回的一个版本。 */
data class Release(
    val versionName: String,
    val versionCode: Long,
    val downloadUrl: String,
    val sizeBytes: Long,
    val sha256: String,
)

/** 本机状态：自己有没有 WRITE_SECURE_SETTINGS、IS_BACK_PAGE 的值、是否跑在宿主容器里。 */
data class LocalStatus(
    val selfGranted: Boolean = false,
    val backPageFlag: String? = null,
    val inContainer: Boolean = false,
    val hostPackage: String? = null,
)
