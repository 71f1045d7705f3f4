/*
 * Models every kind of confirmation dialog as one sealed type, so at most one can be pending at a
 * time and each case carries only the data its dialog shows.
 */
package com.prinovik.tools

/** 弹框的「身份」。当前弹框和身份合成一个 sealed 态，没有"两个同时为真"的可能。 */
sealed interface Confirm {
    data class Uninstall(
        val pkg: String,
        val label: String,
        val version: String,
        val killsSelf: Boolean,
        val factoryCamera: Boolean,
    ) : Confirm // killsSelf 卸的是泡泡自身
    // factoryCamera 卸的是出厂相机

    data class RollbackCore(val target: String) : Confirm

    data class ApplyCore(val versionName: String) : Confirm

    data object InstallApk : Confirm

    data object CustomEdition : Confirm

    data object Update : Confirm
}
