package com.prinovik.tools

import android.content.ClipData
import android.content.Intent
import android.net.Uri

private const val APK_PICKER_FAIL = "没能从文件选择器拿到文件。这台车的文件选择器可能不兼容，可用「扫码发 ADB 命令」从手机把 APK 传过来装。"
private const val DEV_OPTIONS_VIA_SETTINGS = "开发者选项打不开，请用方式一进设置 › 系统 › 开发者选项。"

// 选 APK 时用的候选 mime 类型
private val APK_MIMES = arrayOf("application/vnd.android.package-archive", "application/octet-stream", "*/*")

/** 系统选文件回桥的 intent 里捞出那个 content:// Uri（data 优先，给带 ClipData 的回桥兜底）。 */
internal fun Intent?.firstUri(): Uri? =
    this?.data ?: this?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
