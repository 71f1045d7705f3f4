/*
 * Wires the tools screen onto a host ComponentActivity. create builds the shared ToolsModel and
 * registers two file-picker launchers whose results feed the model. It also adds a resume observer
 * and packs every UI callback into one Actions bundle, then hands Compose the model's state flows
 * plus a palette and a layout size. Most actions go straight to the model; the inline ones try an
 * Android intent first and fall back to wireless ADB or a notice when it can't start.
 */
package com.prinovik.tools

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.prinovik.tools.ui.Actions
import com.prinovik.tools.ui.C
import com.prinovik.tools.ui.DarkPalette
import com.prinovik.tools.ui.Lay
import com.prinovik.tools.ui.LightPalette
import com.prinovik.tools.ui.LocalLay
import com.prinovik.tools.ui.LocalPalette
import com.prinovik.tools.ui.ToolsScreenBoxContent
import kotlinx.coroutines.launch

/**
 * Shown both when no picker activity exists and when a picker reports success without returning a
 * file.
 */
private const val APK_PICKER_FAIL = "没能从文件选择器拿到文件。这台车的文件选择器可能不兼容，可用「扫码发 ADB 命令」从手机把 APK 传过来装。"
private const val DEV_OPTIONS_VIA_SETTINGS = "开发者选项打不开，请用方式一进设置 › 系统 › 开发者选项。"

// 选 APK 时用的候选 mime 类型
private val APK_MIMES = arrayOf("application/vnd.android.package-archive", "application/octet-stream", "*/*")

/** 系统选文件回桥的 intent 里捞出那个 content:// Uri（data 优先，给带 ClipData 的回桥兜底）。 */
internal fun Intent?.firstUri(): Uri? =
    this?.data ?: this?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri

/** 壳的 Activity 创建时装上本界面：模型、选文件、回前台刷新、动作，以及屏幕内容。 */
class CoreActivity(private val activity: ComponentActivity) {
    /**
     * Must run while the activity is being created, because the Activity Result API rejects
     * launcher registration once the lifecycle has reached STARTED.
     */
    fun create() {
        // Getting the model through ViewModelProvider keeps it in the activity's ViewModelStore,
        // so configuration changes reuse the same instance instead of running the initializer
        // again.
        val model = ViewModelProvider.create(activity, viewModelFactory { initializer { ToolsModel(activity.application) } })[ToolsModel::class]

        // 先用 OPEN_DOCUMENT，车机没有时退到 GET_CONTENT；选择器说成功却没给文件就提示换个办法。
        fun picker(pick: FilePick) = activity.registerForActivityResult(pick) { uri ->
            if (uri != null) model.prepareApk(uri) else if (pick.lastResultOk) model.showNotice(APK_PICKER_FAIL)
        }
        // Both launchers are registered up front even though the GET_CONTENT one is only used as a
        // fallback, since registering later would be too late.
        val open = picker(FilePick(Intent.ACTION_OPEN_DOCUMENT))
        val get = picker(FilePick(Intent.ACTION_GET_CONTENT))

        // Also fires on the first resume, and again after returning from any settings page opened
        // through launch below.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) model.onResume()
        })

        /** 直接打开 [intent]；打不开就走 [fail]。 */
        fun launch(intent: Intent, fail: () -> Unit) {
            // Any exception counts as failure here, not only ActivityNotFoundException, so a
            // refused start also takes the fallback.
            try { activity.startActivity(intent) } catch (_: Exception) { fail() }
        }

        // Most entries are plain references to model methods; the lambdas are there only where a
        // fallback or an extra argument is needed.
        val actions = Actions(
            // IS_BACK_PAGE 已打开时设置首页能直接进，否则经无线 ADB 先打开它。
            wayOne = { if (model.ui.value.local.backPageFlag == "1") launch(CarSettings.home(), model::wayOneViaAdb) else model.wayOneViaAdb() },
            wayTwo = model::wayTwoViaAdb,
            adbWifiPage = { launch(CarSettings.adbWifiPage()) { model.showNotice("无线调试页打不开：这台车可能没有这个入口。") } },
            devOptions = { launch(CarSettings.devOptions()) { if (model.hub.connected) model.devOptionsViaAdb() else model.showNotice(DEV_OPTIONS_VIA_SETTINGS) } },
            select = model::select,
            connect = model::connect,
            dismissNotice = model::dismissNotice,
            dismissConfirm = model::dismissConfirm,
            startInstall = model.install::start,
            cancelInstall = model.install::cancel,
            selectEdition = model.install::selectEdition,
            askCustomEdition = model::askCustomEdition,
            useCustomEdition = model::useCustomEdition,
            regrant = model.install::regrant,
            openRescue = model::openRescue,
            openPaopao = {
                model.viewModelScope.launch {
                    // launchViaAdb is awaited inside the model's coroutine scope, and a false
                    // result becomes a notice.
                    if (!model.install.launchViaAdb()) model.showNotice(Brand.text("跑跑桌面没打开：请先连上无线 ADB，或在车机桌面上点它。"))
                }
            },
            askUninstall = model::askUninstall,
            uninstall = model::uninstall,
            runBatch = model::runBatch,
            rejectBatch = model::rejectBatch,
            setHotspot = model::setHotspotAuto,
            checkHotspot = model::checkHotspot,
            setWake = model::setWake,
            setKeepAdb = model::setKeepAdb,
            setDockAlpha = model::setDockAlpha,
            setBackKey = model::setBackKey,
            setOtaHint = model::setOtaHint,
            setBackLook = { style, size, alpha -> model.setBackLook(style, size, alpha) },
            pickApk = {
                try { open.launch(APK_MIMES) } catch (_: ActivityNotFoundException) {
                    // Order is OPEN_DOCUMENT, then GET_CONTENT, then the notice; only a missing
                    // activity moves to the next step.
                    try { get.launch(APK_MIMES) } catch (_: ActivityNotFoundException) { model.showNotice(APK_PICKER_FAIL) }
                }
            },
            askInstallApk = model::askInstallApk,
            installApk = model::installApk,
            updateEntry = model::updateEntry,
            startUpdate = model::startUpdate,
            uploadLog = model::uploadLog,
            optimizeApps = { model.optimizeApps(manual = true) },
            versionTap = model::versionTap,
            startRemote = model::startRemote,
            stopRemote = model::stopRemote,
            applyCore = model::applyCore,
            resetCore = model::resetCore,
            askRollbackCore = model::askRollbackCore,
            rollbackCore = model::rollbackCore,
        )

        // Read once when create runs; `and` binds tighter than `==`, so the mask is applied before
        // the comparison.
        val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        activity.setContent {
            CompositionLocalProvider(LocalPalette provides if (night) DarkPalette else LightPalette) {
                val ui by model.ui.collectAsState()
                val adb by model.hub.state.collectAsState()
                val install by model.install.state.collectAsState()
                val phone by model.phone.state.collectAsState()
                BoxWithConstraints(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(C.bgTop, C.bgBottom)))) {
                    // Width in units of a layout 1440 high, as ToolsScreenBoxContent measures it.
                    val units = constraints.maxWidth / (constraints.maxHeight / 1440f)
                    // Example: 1920×1080 gives 1080/1440 = 0.75 and 1920/0.75 = 2560, so Full;
                    // 1280×1080 gives about 1707, so Half; 900×1080 gives 1200, so Compact.
                    val lay = if (units >= 2000f) Lay.Full else if (units >= 1500f) Lay.Half else Lay.Compact
                    CompositionLocalProvider(LocalLay provides lay) {
                        // The four flows are collected so that any change recomposes the screen,
                        // while install.target is passed as a plain value.
                        ToolsScreenBoxContent(ui, actions, adb, install, model.install.target, phone)
                    }
                }
            }
        }
    }
}
