package com.prinovik.tools.ui

import com.prinovik.tools.Edition
import com.prinovik.tools.Page

/**
 * 界面层全部动作回调的集合,各页面只通过它触发行为。
 */
class Actions(
    val wayOne: () -> Unit,
    val wayTwo: () -> Unit,
    val adbWifiPage: () -> Unit,
    val devOptions: () -> Unit,
    val select: (Page) -> Unit,
    val connect: () -> Unit,
    val dismissNotice: () -> Unit,
    val dismissConfirm: () -> Unit,
    val startInstall: () -> Unit,
    val cancelInstall: () -> Unit,
    val selectEdition: (Edition) -> Unit,
    val askCustomEdition: () -> Unit,
    val useCustomEdition: () -> Unit,
    val regrant: () -> Unit,
    val openRescue: (pkg: String) -> Unit,
    val openPaopao: () -> Unit,
    val askUninstall: (pkg: String) -> Unit,
    val uninstall: (pkg: String) -> Unit,
    val runBatch: () -> Unit,
    val rejectBatch: () -> Unit,
    val setHotspot: (Boolean) -> Unit,
    val checkHotspot: () -> Unit,
    val setWake: (Boolean) -> Unit,
    val setKeepAdb: (Boolean) -> Unit,
    val setDockAlpha: (Int) -> Unit,
    val setBackKey: (Boolean) -> Unit,
    val setOtaHint: (Boolean) -> Unit,
    val setBackLook: (style: String, size: String, alpha: Int) -> Unit,
    val pickApk: () -> Unit,
    val askInstallApk: () -> Unit,
    val installApk: () -> Unit,
    val updateEntry: () -> Unit,
    val startUpdate: () -> Unit,
    val uploadLog: () -> Unit,
    val optimizeApps: () -> Unit,
    val versionTap: () -> Unit,
    val startRemote: () -> Unit,
    val stopRemote: () -> Unit,
    val applyCore: () -> Unit,
    val resetCore: () -> Unit,
    val askRollbackCore: () -> Unit,
    val rollbackCore: () -> Unit,
)
