package com.prinovik.tools

import java.io.File

/**
 * State of an APK install: the chosen file, its metadata, progress and outcome.
 * [file] = null is the empty state.
 */
data class ApkState(
    val file: File? = null,
    val label: String = "",
    val packageName: String = "",
    val versionName: String = "",
    val versionCode: Long = 0L,
    val sizeBytes: Long = 0L,
    val busy: Boolean = false,
    val progress: Float? = null,
    val progressLabel: String? = null,
    val result: String? = null,
    val error: String? = null,
)
