/*
 * Keeps the whole screen state in one StateFlow of ToolsUi and turns user actions into work on the
 * car unit, mostly shell commands sent through an AdbHub session. Most actions follow one pattern:
 * set a busy flag or a confirm dialog, launch a coroutine in viewModelScope, run commands inside
 * hub.use, then write the outcome back with _ui.update and usually a notice. The trace is built
 * first because the optimizer, hub and install flow all log to it. The init block registers a
 * hotspot preference listener that onCleared removes. Inventory, local status and hotspot settings
 * are re-read after actions that may change them.
 */
package com.prinovik.tools

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prinovik.tools.hotspot.Hotspot
import com.prinovik.tools.phone.Batch
import com.prinovik.tools.phone.Cmd
import com.prinovik.tools.phone.PhoneLink
import com.prinovik.tools.remote.RemoteAdbServiceImpl
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ToolsModel(app: Application) : AndroidViewModel(app) {
    /**
     * Shared log in filesDir; the startup line, update, log-upload and remote-debug steps below
     * all append to it.
     */
    internal val trace = Trace(File(app.filesDir, "tools-trace.log"))
    private val optimizer = GuestOptimizer(app, trace)

    val hub = AdbHub(app, trace)

    /**
     * afterInstallRun is handed over as a callback and reads install.state when it runs, so it
     * depends on this property already being assigned by then.
     */
    val install = InstallFlow(app, viewModelScope, hub, trace, { afterInstallRun() })
    val phone = PhoneLink(viewModelScope, File(app.cacheDir, "phone-files"))

    /**
     * Internal rather than private, so code elsewhere in this module that receives this model can
     * also update the state.
     */
    internal val _ui = MutableStateFlow(ToolsUi())
    val ui: StateFlow<ToolsUi> = _ui

    private val hotspotPrefs = Hotspot.prefs(app)
    /**
     * Re-reads every hotspot field on any key change. It is kept in a field because
     * SharedPreferences holds listeners only weakly, and onCleared needs the same instance to
     * unregister it.
     */
    private val hotspotListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> readHotspot() }

    /**
     * Checked by runBatch to refuse a second run, and by select to keep the phone link open while
     * a batch is still active.
     */
    private var batchJob: Job? = null

    /** 连点版本号的计数，用于解锁远程调试页 */
    private var versionTaps = 0
    /**
     * Wall-clock milliseconds of the previous version tap; 0 means no tap yet.
     */
    private var lastVersionTap = 0L

    init {
        // One startup line with process, device, SDK, target package and this APK's path, so that
        // later trace entries can be matched to a run.
        trace.add(
            "==== 启动 ${Brand.toolName} ${Env.label}" +
                " pid=${android.os.Process.myPid()} uid=${android.os.Process.myUid()}" +
                " ${Build.MANUFACTURER}/${Build.MODEL} SDK ${Build.VERSION.SDK_INT}" +
                " 目标 ${install.target.packageName}" +
                " 安装位置 ${app.applicationInfo.sourceDir}"
        )
        // Registering before the first read means a change written between the two calls still
        // reaches the UI.
        hotspotPrefs.registerOnSharedPreferenceChangeListener(hotspotListener)
        readHotspot()
        Hotspot.ensure(app)
        refreshLocal()
        // Automatic check: it never shows an up-to-date notice, only a confirm dialog when
        // something new is found.
        checkUpdate(manual = false)
    }

    /** 回到前台：刷新本地状态，空闲或断开时重新连车。 */
    fun onResume() {
        refreshLocal()
        Hotspot.keepAdb(getApplication())
        readHotspot()
        // Only Idle or Off links trigger a reconnect; any other link state is left alone.
        val link = hub.state.value.link
        // 正在安装时不重连，免得打断安装
        if (!install.busy && (link == Link.Idle || link == Link.Off)) connect()
    }

    fun connect() {
        viewModelScope.launch {
            // Local status and hotspot setup are refreshed only when connect reports success. The
            // inventory step still runs either way, and it returns null when not connected.
            if (hub.connect()) { refreshLocal(); Hotspot.ensure(getApplication()) }
            // Joining makes optimizeApps read the package list just loaded, not the previous one.
            refreshInventory()?.join()
            // Non-manual, so an empty inventory ends quietly without a notice.
            if (optimizer.due()) optimizeApps(manual = false)
        }
    }

    internal fun afterInstallRun() {
        // The inventory reload starts on every callback. The follow-up only runs once the install
        // flow has reached Step.Done, and it receives that reload job, which may be null.
        val job = refreshInventory()
        if (install.state.value.step != Step.Done) return
        viewModelScope.launch { optimizeAfter(job) }
    }

    fun optimizeApps(manual: Boolean) {
        // At most one optimization at a time, and only with a live connection.
        if (_ui.value.optimizing || !hub.connected) return
        // Keys of the map built by refreshInventory: desktop packages found on the car that are
        // not factory images.
        val pkgs = _ui.value.inventory.packages.keys
        if (pkgs.isEmpty()) {
            if (manual) showNotice(Brand.text("车上没有跑跑桌面，不用优化"))
            return
        }
        _ui.update { it.copy(optimizing = true) }
        // The sticky notice stays until the result notice replaces it with a non-sticky one.
        if (manual) showNotice("正在优化应用启动速度，第一次可能要一两分钟，期间车机会稍忙…", sticky = true)
        viewModelScope.launch {
            // getOrElse turns any throw into message text, so the optimizing flag below is always
            // cleared and a notice is always shown.
            val done = runCatching { optimizer.run(pkgs) }
                .getOrElse { "优化没成功：${it.message ?: it.javaClass.simpleName}" }
            _ui.update { it.copy(optimizing = false) }
            showNotice(done)
        }
    }

    fun refreshLocal() {
        val app = getApplication<Application>()
        // A null sourceDir becomes "", which matches no prefix and no regex, giving a container
        // case with no host package.
        val sourceDir = app.applicationInfo.sourceDir ?: ""
        // Normal installs sit under /data/app/ or a system partition. Anything else, e.g.
        // "/data/data/some.host/files/x.apk", is treated as running inside a host app, and the
        // regex captures "some.host"; "/data/user/10/some.host/..." gives the same.
        val normalInstall = sourceDir.startsWith("/data/app/") ||
                listOf("/system/", "/product/", "/vendor/", "/system_ext/")
                    .any { prefix -> sourceDir.startsWith(prefix) }
        // 不是正常安装时，从数据目录路径里取出宿主包名
        val hostPackage = if (!normalInstall) sourceDir.let { dir ->
            Regex("/data/(?:user/\\d+|data)/([^/]+)/").find(dir)?.groupValues?.get(1)
        } else null
        val granted = app.checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) ==
                PackageManager.PERMISSION_GRANTED
        // A read that throws is stored as null, the same as an unset value.
        val flag = runCatching { Settings.Global.getString(app.contentResolver, "IS_BACK_PAGE") }
            .getOrNull()
        // The whole local block is replaced at once from the four values computed above.
        _ui.update { it.copy(local = LocalStatus(granted, flag, !normalInstall, hostPackage)) }
    }

    /** 查车机上装着哪些可卸载的包，以及其中哪些带救援页。没连上就返回 null。 */
    fun refreshInventory(): Job? {
        // The null return lets callers write refreshInventory()?.join() without a separate
        // connection check.
        if (!hub.connected) return null
        return viewModelScope.launch {
            // Everything runs in one session inside runCatching; any failure leaves the previous
            // inventory on screen unchanged.
            val seen = runCatching { hub.use { session ->
                fun shell(command: String) = session.sh(command)
                val found = buildList {
                    // Only the first element of each Target.UNINSTALLABLE pair is used here;
                    // askUninstall reads the second as a display name.
                    for ((pkg) in Target.UNINSTALLABLE) {
                        // Packages whose query returns null or that are factory images are
                        // skipped.
                        val hp = HostPackage.query(::shell, pkg, session.user)
                            ?.takeUnless { it.isFactoryImage } ?: continue
                        add(pkg to hp)
                    }
                }.toMap()
                val rescuable = buildSet {
                    for (pkg in found.keys) {
                        // grep -c prints a count of dumpsys lines naming the rescue activity for
                        // this package. Output that is not a number counts as 0, so the package is
                        // not marked rescuable.
                        val matches = shell("dumpsys package $pkg | grep -c '$pkg/com.sydaria.codeshell.RescueActivity'")
                        if ((matches.trim().toIntOrNull() ?: 0) > 0) add(pkg)
                    }
                }
                found to rescuable
            } }.getOrNull() ?: return@launch
            val (map, rescuable) = seen
            // The first argument marks the inventory as loaded; both the map and the rescuable set
            // are replaced.
            _ui.update { it.copy(inventory = Inventory(true, map, rescuable)) }
        }
    }

    fun select(page: Page) {
        val was = _ui.value.page
        // Onboarding only offers select as its skip, so any select also ends it.
        _ui.update { it.copy(page = page, onboardingSkipped = true) }
        // Leaving the commands page stops the phone link only when no batch job is active.
        if (page == Page.Commands) phone.start()
        // 批处理还在跑时不停掉手机连接
        else if (was == Page.Commands && batchJob?.isActive != true) phone.stop()
        // Desktop pages reload the package list, and vehicle pages reload hotspot settings.
        if (page.section == Section.Desktop) refreshInventory()
        if (page.section == Section.Vehicle) readHotspot()
    }

    /** 3 秒内连点版本号 7 次解锁远程调试页 */
    fun versionTap() {
        val now = System.currentTimeMillis()
        // The 3000 ms window is measured between consecutive taps. Taps at 0, 2.5 s and 5 s count
        // 1, 2, 3, but a 3 s gap resets the count to 1.
        versionTaps = if (now - lastVersionTap < 3000) versionTaps + 1 else 1
        lastVersionTap = now
        // After unlocking, further taps only keep counting; the page is not selected again.
        if (versionTaps >= 7 && !_ui.value.remoteUnlocked) {
            _ui.update { it.copy(remoteUnlocked = true) }
            select(Page.Remote)
        }
    }

    fun startRemote() {
        trace.add("远程调试：开启")
        RemoteAdbServiceImpl.start(getApplication())
    }

    fun stopRemote() {
        trace.add("远程调试：车友点断开")
        RemoteAdbServiceImpl.stop(getApplication())
    }

    /**
     * Non-sticky by default; only callers that pass sticky = true keep a notice up.
     */
    fun showNotice(text: String, sticky: Boolean = false) =
        _ui.update { it.copy(notice = text, noticeSticky = sticky) }

    fun dismissConfirm() = _ui.update { it.copy(confirm = null) }

    fun dismissNotice() = _ui.update { it.copy(notice = null, noticeSticky = false) }

    /** 应用已下好的代码包：壳重启后装载它。 */
    fun applyCore() { dismissConfirm(); Env.shell.restart() }

    /** 恢复出厂代码：壳重启后装载安装包自带的版本。 */
    fun resetCore() = Env.shell.resetCore()

    /** 熔掉当前代码包并重启，壳就装载上一版。 */
    fun rollbackCore() {
        dismissConfirm()
        CoreCheck.rollback(getApplication())
        Env.shell.restart()
    }

    fun askCustomEdition() = _ui.update { it.copy(confirm = Confirm.CustomEdition) }

    /**
     * The dialog is closed before switching, so the choice cannot be confirmed twice.
     */
    fun useCustomEdition() { dismissConfirm(); install.selectEdition(Edition.Custom) }

    /** 方式一：通过无线 ADB 打开 IS_BACK_PAGE 开关，再启动车机设置首页。 */
    fun wayOneViaAdb() = viaAdb(
        "settings put global IS_BACK_PAGE 1; " +
            "settings put --user {u} secure IS_BACK_PAGE 1; " +
            "am start --user {u} -n '${CarSettings.home().component!!.flattenToString()}'",
        if (CarSettings.isAndroid11)
            "车机设置首页打不开：请用「方式二」，在列表里找「设置」。"
        else "方式一需要先连上无线 ADB（授权一次即可）。现在可以先用「方式二」进原生设置打开无线 ADB。",
    )

    /**
     * {u} is replaced by viaAdb with the session's user id before the command runs.
     */
    fun wayTwoViaAdb() = viaAdb(
        "am start --user {u} -a com.leapmotor.phone.activity.BackEndActivity -n com.leapmotor.phone/com.leapmotor.phone.activity.BackEndActivity",
        "电话后台入口打不开：这台车可能没有这个入口。",
        )

    fun devOptionsViaAdb() = viaAdb(
        "am start --user {u} -n '${CarSettings.devOptionsComponent.flattenToString()}'",
        "开发者选项打不开，请用方式一进设置 › 系统 › 开发者选项。",
    )

    /** 打开救援页：不在容器里时先直接启动，不行再走无线 ADB。 */
    fun openRescue(pkg: String) {
        // Outside a container, a direct start is tried first. NEW_TASK is required when starting
        // an activity from the Application context. Any throw, such as a missing activity, falls
        // through to the ADB route.
        if (!_ui.value.local.inContainer) {
            val self = getApplication<Application>()
            val opened = runCatching {
                self.startActivity(Intent().setClassName(pkg, "com.sydaria.codeshell.RescueActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }.isSuccess
            if (opened) return
        }
        if (!hub.connected) {
            showNotice("要先连上无线 ADB 才能打开救援页。")
            return
        }
        viaAdb(
            "am start --user {u} -n '$pkg/com.sydaria.codeshell.RescueActivity'",
            "救援页打不开，请先在安装页检查更新，装最新版跑跑桌面。",
        )
    }

    /** 通过无线 ADB 执行命令（{u} 替换为用户 ID），输出像报错时显示 [fail]。 */
    private fun viaAdb(cmd: String, fail: String) {
        // Runs the command in a new session. Local status is re-read afterwards because commands
        // such as the IS_BACK_PAGE writes change the value refreshLocal reads.
        viewModelScope.launch {
            val out = runCatching { hub.use { s -> s.sh(cmd.replace("{u}", s.user.toString())) } }
            refreshLocal()
            val text = out.getOrNull()
            // A failed session gives null and shows the same message as command output that
            // contains an error word.
            if (text == null || "Error" in text || "Exception" in text || "does not exist" in text)
                showNotice(fail)
        }
    }

    fun askUninstall(pkg: String) {
        // Only packages currently listed in the inventory can be offered for removal.
        val hp = _ui.value.inventory.packages[pkg] ?: return
        // The display name comes from the matching Target.UNINSTALLABLE pair, or the package name
        // if there is no match.
        val label = Target.UNINSTALLABLE.firstOrNull { it.first == pkg }?.second ?: pkg
        // True when this tool is running inside a container whose host is the package about to be
        // removed.
        val killsSelf = _ui.value.local.let { it.inContainer && it.hostPackage == pkg }
        val factoryCamera = pkg == Target.CAMERA2
        _ui.update { it.copy(confirm = Confirm.Uninstall(pkg, label, hp.versionName, killsSelf, factoryCamera)) }
    }

    fun uninstall(pkg: String) {
        // The dialog closes and the busy package is set before the coroutine starts, so the list
        // can show which package is being removed.
        _ui.update { it.copy(uninstalling = pkg, confirm = null) }
        viewModelScope.launch {
            // 2>&1 puts pm's error text into the captured output, so the notice can show it.
            val out = runCatching { hub.use { s -> s.sh("pm uninstall $pkg 2>&1") } }
            val text = out.getOrNull().orEmpty()
            _ui.update { it.copy(uninstalling = null) }
            // "Success" in the output wins first. A thrown session error comes next; any other
            // output is shown trimmed to 300 characters.
            showNotice(
                when {
                    "Success" in text -> "已卸载。"
                    out.isFailure -> "卸载失败：${out.exceptionOrNull()?.message ?: "无线 ADB 没连上"}"
                    else -> "卸载失败：${text.trim().take(300)}"
                }
            )
            refreshInventory()
        }
    }

    fun prepareApk(uri: Uri) {
        val app = getApplication<Application>()
        _ui.update { it.copy(apk = ApkState(busy = true, progressLabel = "正在读取所选文件…")) }
        // The Application is taken before the IO coroutine starts, and the reading work runs off
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            prepareApkCopy(app, uri)
        }
    }

    fun askInstallApk() {
        // Asking only makes sense once prepareApk has produced a file.
        if (_ui.value.apk.file != null)
            _ui.update { it.copy(confirm = Confirm.InstallApk) }
    }

    fun installApk() {
        val apk = _ui.value.apk
        val file = apk.file ?: return
        // The snapshot in apk keeps the package name, version and label for this install. The
        // progress callback updates the current state instead.
        _ui.update { it.copy(apk = apk.copy(busy = true, progress = 0f, progressLabel = "正在传输…", result = null, error = null), confirm = null) }
        viewModelScope.launch {
            val r = runCatching { hub.use { s ->
                s.adb.install(file, apk.packageName, apk.versionCode, s.user) { sent, total ->
                    if (total > 0)
                        _ui.update {
                            it.copy(apk = it.apk.copy(
                                progress = sent.toFloat() / total,
                                progressLabel = "已传输 ${InstallFlow.mb(sent)} / ${InstallFlow.mb(total)} MB",
                            ))
                        }
                }
            } }
            // Exactly one of result or error is set, and progress and status are cleared in both
            // cases.
            _ui.update { it.copy(apk = it.apk.copy(
                busy = false, progress = null, progressLabel = null,
                result = if (r.isSuccess) "已装好：${apk.label} ${apk.versionName}" else null,
                error = r.exceptionOrNull()?.let { it.message ?: it.javaClass.simpleName },
            )) }
            refreshInventory()
        }
    }

    // —— 热点 ——

    private fun readHotspot() {
        val p = hotspotPrefs
        // Missing keys fall back to the defaults given. Empty strings become null, and protect_ok
        // is parsed strictly, so only "true" or "false" produce a value.
        _ui.update { it.copy(hotspot = HotspotUi(
            auto = p.getBoolean(Hotspot.AUTO, false),
            monitorActive = p.getBoolean(Hotspot.MONITOR_ACTIVE, false),
            wake = p.getBoolean(Hotspot.WAKE, true),
            wakeActive = p.getBoolean(Hotspot.WAKE_ACTIVE, false),
            wakeMessage = p.getString(Hotspot.WAKE_MESSAGE, null)?.ifEmpty { null },
            protectMessage = p.getString(Hotspot.PROTECT_MESSAGE, null)?.ifEmpty { null },
            protectOk = p.getString(Hotspot.PROTECT_OK, null)?.toBooleanStrictOrNull(),
            badEntry = p.getBoolean(Hotspot.BAD_ENTRY, false),
            wakeNeeded = p.getBoolean(Hotspot.WAKE_NEEDED, false),
            // 5 分钟内有过记录才算在运行
            running = p.getBoolean(Hotspot.RUNNING, false) &&
                System.currentTimeMillis() - p.getLong(Hotspot.TIME, 0L) < 300000L,
            message = p.getString(Hotspot.MESSAGE, null),
            time = p.getLong(Hotspot.TIME, 0L),
            keepAdb = p.getBoolean(Hotspot.KEEP_ADB, true),
            adbOn = Hotspot.adbEnabled(getApplication()),
            adbMessage = p.getString(Hotspot.ADB_MESSAGE, null),
            dockGlassSupported = Hotspot.dockGlassSupported(getApplication()),
            dockAlpha = Hotspot.dockAlpha(getApplication()),
            backKey = p.getBoolean("back_key", false),
            backKeyActive = p.getBoolean("back_key_active", false),
            backKeyMessage = p.getString("back_key_message", null)?.ifEmpty { null },
            backStyle = Hotspot.backStyle(p),
            backSize = Hotspot.backSize(p),
            backAlpha = Hotspot.backAlpha(p),
            otaHintSupported = Hotspot.otaHintSupported(getApplication()),
            otaHint = p.getBoolean("ota_hint", false),
            otaHintActive = p.getBoolean("ota_hint_active", false),
            otaHintCount = p.getInt("ota_hint_count", 0),
            otaHintMessage = p.getString("ota_hint_message", null)?.ifEmpty { null },
        )) }
    }

    fun setHotspotAuto(on: Boolean) { Hotspot.setAuto(getApplication(), on) }

    fun checkHotspot() { Hotspot.checkNow(getApplication()) }

    fun setWake(on: Boolean) { Hotspot.setWake(getApplication(), on) }
    fun setBackKey(on: Boolean) { Hotspot.setBackKey(getApplication(), on) }
    fun setOtaHint(on: Boolean) { Hotspot.setOtaHint(getApplication(), on) }

    fun setBackLook(style: String?, size: String?, alpha: Int?) {
        Hotspot.setBackLook(getApplication(), style, size, alpha)
    }

    fun setKeepAdb(on: Boolean) {
        Hotspot.setKeepAdb(getApplication(), on)
        // adbOpen comes from Hotspot.adbEnabled, not from a preference, so it is re-read
        // explicitly here.
        readHotspot()
    }

    fun setDockAlpha(alpha: Int) {
        // A false return means the value was not written; the state is re-read either way so the
        // slider shows the stored value.
        if (!Hotspot.setDockAlpha(getApplication(), alpha))
            showNotice("写入失败：先连一次无线 ADB 拿到写入权限")
        readHotspot()
    }

    // —— 批处理 ——

    fun rejectBatch() {
        // Only the batch state changes; nothing is run or cancelled here.
        phone.updateBatch { it.copy(state = Batch.State.Rejected) }
    }

    fun runBatch() {
        // A batch runs only while it is Pending and no earlier job is active.
        val batch = phone.state.value.batch ?: return
        if (batch.state != Batch.State.Pending) return
        if (batchJob?.isActive == true) return  // 已在运行
        // Marking it Running before the launch makes a repeated tap fail the Pending check.
        phone.updateBatch { it.copy(state = Batch.State.Running) }
        batchJob = viewModelScope.launch(Dispatchers.IO) {
            executeBatch(batch)
        }
    }

    /** 在车机上执行一条批处理命令，返回要显示的输出。 */
    internal suspend fun execute(cmd: Cmd, progress: (String) -> Unit): String = when (cmd) {
        is Cmd.Unsupported -> "（跳过：${cmd.reason}）"
        is Cmd.Shell -> hub.use { it.sh(cmd.command) }.ifBlank { "（无输出）" }
        is Cmd.Push -> {
            // After the push, the ls -l listing of the remote path is returned as the output,
            // which shows the size that arrived.
            val file = phone.file(cmd.local)
            hub.use { s ->
                lastPercent = -1
                s.adb.push(file, cmd.remote) { sent, total ->
                    pushProgress(sent, total, progress)
                }
                s.sh("ls -l ${quote(cmd.remote)}")
            }
        }
        is Cmd.Pull -> {
            val out = phone.pulledFile(cmd.name)
            hub.use { s ->
                val stat = s.sh("stat -c %s ${quote(cmd.remote)} 2>&1", 15).trim()
                val size = stat.toLongOrNull()
                    ?: throw IOException(stat.ifBlank { "车机上没有这个文件" })
                // 除文件本身外再留 64MB 余量
                val parent = out.parentFile!!
                // Example: a 100 MB file needs at least 164 MB usable in the local directory.
                if (parent.usableSpace < size + 64L * 1024 * 1024)
                    throw IOException("车机存储空间不够放这个文件")
                // Resets the progress bucket so this pull starts its own reporting.
                lastPercent = -1
                val got = try {
                    s.adb.pull(cmd.remote, out, size) { sent, _ ->
                        pushProgress(sent, size, progress, "拉取中")
                    }
                } catch (e: Throwable) {
                    // A partial local file is removed before the error is rethrown.
                    out.delete()
                    throw e
                }
                // A short read also deletes the file, so no truncated copy is offered.
                if (got != size) {
                    out.delete()
                    throw IOException(
                        "只拉到 ${InstallFlow.mb(got)} / ${InstallFlow.mb(size)} MB，可能没有读权限")
                }
                // Only a complete pull is registered with the phone link.
                phone.addPulled(cmd.name, got)
                "已拉到车机临时目录，手机页下方点「${cmd.name}」下载（${InstallFlow.mb(got)} MB）"
            }
        }
        is Cmd.Install -> {
            val file = phone.file(cmd.local)
            // A random UUID name keeps concurrent or leftover temp files from colliding.
            val remote = "/data/local/tmp/${Brand.tmpPrefix}-${UUID.randomUUID()}.apk"
            hub.use { s ->
                try {
                    lastPercent = -1
                    s.adb.push(file, remote) { sent, total -> pushProgress(sent, total, progress) }
                    val flags = cmd.flags.toMutableList()
                    // A --user given by the batch is kept; otherwise the session's user is added.
                    if ("--user" !in flags) flags += listOf("--user", s.user.toString())
                    // pm's combined output becomes the command's result; the finally block below
                    // removes the temp APK afterwards.
                    s.sh("pm install ${flags.joinToString(" ")} $remote 2>&1")
                } finally {
                    // 装没装上都删掉临时文件
                    runCatching { s.sh("rm -f $remote", 5) }
                }
            }
        }
    }

    // 上次报告的进度百分比；每跨过 5% 才报一次
    private var lastPercent = -1

    private fun pushProgress(
        sent: Long,
        total: Long,
        progress: (String) -> Unit,
        verb: String = "推送中",
    ) {
        // Kotlin integer division truncates, so -1/5 is 0. Starting from -1, nothing prints for
        // 0–4%; the first line appears at 5%, then at 10%, 15% and so on. A total of 0 always
        // reports 0%.
        val percent = if (total > 0) (sent * 100 / total).toInt() else 0
        if (percent / 5 != lastPercent / 5) {
            lastPercent = percent
            progress("  $verb ${percent}%（${InstallFlow.mb(sent)} / ${InstallFlow.mb(total)} MB）\n")
        }
    }

    /**
     * Wraps the path in single quotes and turns each embedded quote into '\''. Example: it's
     * becomes 'it'\''s'.
     */
    private fun quote(path: String) = "'${path.replace("'", "'\\''")}'"

    fun uploadLog() {
        // The uploading flag blocks a second upload until this one finishes.
        if (_ui.value.uploading) return
        _ui.update { it.copy(uploading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            val ref = runCatching {
                DiagnosticLog.upload(
                    app,
                    DiagnosticLog.build(app, install.target, hub.user, trace),
                )
            }
            ref.onSuccess { trace.add("日志已上传 #$it") }
                .onFailure { trace.add("日志上传失败：$it") }
            val ok = ref.isSuccess
            val msg = ref.fold(
                onSuccess = { "日志已上传，编号 $it。请把这个编号发给我们。" },
                onFailure = { "日志上传失败：${it.message ?: it.javaClass.simpleName}。请确认车机能上网后再试。" },
            )
            // Only a success notice is sticky, so the returned reference stays visible until
            // dismissed.
            _ui.update { it.copy(notice = msg, noticeSticky = ok, uploading = false) }
        }
    }

    // —— 更新 ——

    /** 已有新版就弹确认框，否则手动检查一次。 */
    fun updateEntry() {
        val update = _ui.value.update
        // Ignored while a check or a download is already in progress.
        if (update.checking || update.updating) return
        if (update.available != null) _ui.update { it.copy(confirm = Confirm.Update) }
        else checkUpdate(manual = true)
    }

    /**
     * 检查安装包新版；[manual] 时同时检查热更新，并在没有可用更新时给出提示。
     */
    fun checkUpdate(manual: Boolean) {
        if (_ui.value.update.checking) return
        _ui.update { it.copy(update = it.update.copy(checking = true)) }

        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            // 手动检查时，热更新检查与安装包检查并行
            val coreCheck = if (manual) async { checkUpdateCoreJob(app) } else null
            val selfCheck = runCatching { SelfUpdate.check(app) }
            val coreResult = coreCheck?.await()
            val pair = selfCheck.getOrNull()
            selfCheck.exceptionOrNull()?.let { trace.add("检查更新失败：$it") }
            pair?.let { trace.add("检查更新：有新版 ${it.first.versionName}(${it.first.versionCode})") }
            coreResult?.let {
                it.exceptionOrNull()?.let { f -> trace.add("检查热更新失败：$f") }
                it.onSuccess { r -> trace.add("检查热更新：$r") }
            }
            val core = coreResult?.getOrNull()
            // Env is told the ready core version (or null) and whether a newer package is
            // required.
            if (core != null) Env.onCoreChecked(
                (core as? CoreCheck.Result.Ready)?.versionName,
                core == CoreCheck.Result.NeedsNewShell,
            )
            // 安装包有新版时，不再单独提示热更新
            val ready = if (pair == null) core as? CoreCheck.Result.Ready else null
            // A package-check error takes precedence over a core-check error in the notice.
            val failure = selfCheck.exceptionOrNull() ?: coreResult?.exceptionOrNull()
            _ui.update { ui ->
                val note = if (manual && pair == null && ready == null) when {
                    failure != null -> "检查更新失败：${failure.message ?: "网络异常"}。请确认车机能上网后再试。"
                    core == CoreCheck.Result.NeedsNewShell -> "有新代码，但要先更新安装包；安装包新版还没发布，过几天再试。"
                    else -> "已是最新：安装包 ${Env.shell.versionName} · 代码 ${Env.shell.coreVersionName}"
                } else null
                // An open confirm dialog is never replaced. available is overwritten each time, so
                // a check that finds nothing clears an earlier result.
                ui.copy(
                    notice = note ?: ui.notice,
                    noticeSticky = if (note != null) false else ui.noticeSticky,
                    confirm = ui.confirm ?: when {
                        pair != null -> Confirm.Update
                        ready != null -> Confirm.ApplyCore(ready.versionName)
                        else -> null
                    },
                    update = ui.update.copy(
                        checking = false,
                        available = pair?.first,
                        notes = pair?.second ?: "",
                    ),
                )
            }
        }
    }

    fun askRollbackCore() {
        val prev = CoreCheck.rollbackTarget(getApplication()) ?: return
        _ui.update { it.copy(confirm = Confirm.RollbackCore(prev)) }
    }

    fun startUpdate() {
        // Without a known release there is nothing to download; the dialog is closed before the
        // busy check.
        val rel = _ui.value.update.available ?: return
        _ui.update { it.copy(confirm = null) }
        if (_ui.value.update.updating) return

        // 在容器里运行时不能自我更新
        if (_ui.value.local.inContainer) {
            showNotice(Brand.text("跑跑工具正运行在跑跑桌面里，不能在这里更新。请在车机原生桌面打开跑跑工具再更新。"))
            return
        }

        // Updates only the status line and keeps the other update fields.
        fun status(s: String) = _ui.update { it.copy(update = it.update.copy(status = s)) }
        _ui.update { it.copy(update = it.update.copy(updating = true, status = "正在下载 ${rel.versionName}…")) }

        viewModelScope.launch(Dispatchers.IO) {
            val app = getApplication<Application>()
            // One fixed cache path; it is deleted after the attempt whether it succeeded or not.
            val local = File(app.cacheDir, "self-update.apk")
            val r = runCatching {
                SelfUpdate.download(rel, local) { got, total ->
                    status(if (total > 0) "正在下载 ${InstallFlow.mb(got)} / ${InstallFlow.mb(total)} MB" else "正在下载 ${InstallFlow.mb(got)} MB")
                }

                status("正在传到车机…")
                hub.use { s ->
                    val remote = "/data/local/tmp/${Brand.tmpPrefix}-update.apk"
                    // 传完后用 sha256 校验车机上的文件
                    val digest = s.adb.push(local, remote) { sent, total ->
                        if (total > 0) status("正在传到车机 ${sent * 100 / total}%")
                    }
                    // sha256sum prints the hash, a space, then the path. The check passes only
                    // when push returned the same hex string followed by a space.
                    val onCar = s.sh("toybox sha256sum $remote").trim()
                    if (!onCar.startsWith("$digest ")) throw IOException("传到车机后校验不通过，请重试")

                    // 在车机后台脱离当前会话安装并重新打开本应用，结果写入 UPDATE_LOG
                    val self = "${app.packageName}/${Components.MAIN}"
                    // setsid is used when available, so the backgrounded install is not tied to
                    // this shell session. The install log is cleared first, so a later read cannot
                    // show an old result.
                    s.sh(
                        "rm -f $UPDATE_LOG; S=; command -v setsid >/dev/null 2>&1 && S=setsid;" +
                        " \$S sh -c '(pm install -r --user ${s.user} --install-reason 64 $remote >" +
                        " $UPDATE_LOG 2>&1; rm -f $remote; am start --user ${s.user} -n $self)" +
                        " </dev/null >/dev/null 2>&1 &'",
                        15,
                    )
                }
            }
            local.delete()

            r.onFailure { e ->
                trace.add("更新失败：$e")
                // A refused connection gets a specific hint; other errors show their own message.
                val msg = if (e is ConnectException) "要先打开车机的无线 ADB 才能更新"
                    else e.message ?: e.javaClass.simpleName
                _ui.update { it.copy(notice = "更新失败：$msg", noticeSticky = false, update = it.update.copy(updating = false, status = null)) }
                return@launch
            }

            trace.add("更新 ${rel.versionName}：已交给车机后台安装")
            status("正在安装，装好会自动重新打开…")

            // 等待后台安装完成，再读取安装结果
            // The wait is a fixed 45 seconds with no polling, and the log is read once after it.
            delay(45 * 1000L)
            // A failed read counts as empty output and is reported as no result from the car.
            val reading = runCatching { hub.use { s -> s.sh("cat $UPDATE_LOG 2>/dev/null", 10) } }
                .getOrDefault("").trim()
            trace.add("更新安装结果：$reading")
            // Success is judged only by "Success" appearing in the install log.
            val note = if ("Success" in reading) Brand.text("新版已装好，请重新打开跑跑工具。")
                else "更新没装上：${reading.ifBlank { "车机没有返回结果" }.take(300)}"
            _ui.update { it.copy(notice = note, noticeSticky = true, update = it.update.copy(updating = false, status = null)) }
        }
    }

    override fun onCleared() {
        // Removes the listener registered in init, then closes the phone link and the hub.
        hotspotPrefs.unregisterOnSharedPreferenceChangeListener(hotspotListener)
        phone.stop()
        hub.abort()
    }
}
