/*
 * Installs a target app on this car unit through a local ADB channel in four stages: connect,
 * download, install and grant. run() starts a single IO coroutine that walks Step entries in enum
 * order from a chosen step, calling begin() before each stage and reporting through done(),
 * detail() and fail(). All results go into one InstallState flow that callers observe, and
 * onChanged fires whenever a run ends or the edition changes. Stages hand data forward through
 * shared state: download stores the release in state and the verified file in apkFile, and install
 * reads both and then clears the file. describe() turns errors into user messages, with two
 * special cases: a failed connect sends the user back to Debug, and a blacklist error on the
 * Custom edition switches to Leap and restarts at Download.
 */
package com.prinovik.tools

import android.app.Application
import android.os.Build
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 安装流程：连接本机调试、查询并下载最新版本、校验、安装，再授予全部权限。
 */
class InstallFlow(
    private val app: Application,
    private val scope: CoroutineScope,
    private val hub: AdbHub,
    private val trace: Trace,
    private val onChanged: () -> Unit,
) {

    private val _state = MutableStateFlow(InstallState())
    val state: StateFlow<InstallState> = _state
    /**
     * Recomputed from the edition on every read, so it follows selectEdition and the automatic
     * switch to Leap; download, install and grant all read the package name and display name from
     * here.
     */
    val target get() = Target.forThisDevice(_state.value.edition)
    /**
     * The one running pipeline; busy blocks a second run from starting while this job is active.
     */
    private var job: Job? = null
    /**
     * Verified package handed from download to install; it stays null when download was skipped
     * and is cleared after a successful install.
     */
    private var apkFile: File? = null

    /**
     * Derived from the job rather than InstallState.busy, so it turns false as soon as cancel()
     * runs, even while the cancelled coroutine is still unwinding.
     */
    val busy get() = job?.isActive == true

    /** 切换版本；安装进行中或版本未变时不处理 */
    fun selectEdition(edition: Edition) {
        if (busy || _state.value.edition == edition) return
        // A fresh InstallState drops statuses, details, release and errors, so no progress from
        // the other edition carries over.
        _state.value = InstallState(edition = edition)
        onChanged()
    }

    /** 从当前步骤继续安装；在调试页或已完成时从连接开始 */
    fun start() {
        if (busy) return
        if (!Target.supported()) {
            fail(Step.Debug, unsupportedMessage())
            return
        }
        val current = _state.value.step
        // Example: a failure during Install leaves step at Install, so start resumes there; a
        // failed connect lands on Debug, and both Debug and Done restart at Connect.
        val from = if (current == Step.Debug || current == Step.Done) Step.Connect else current
        run(from)
    }

    /** 只重新授予一遍权限 */
    fun regrant() {
        if (busy) return
        if (!Target.supported()) {
            fail(Step.Debug, unsupportedMessage())
            return
        }
        // Starting at Grant means only the grant stage runs before the loop reaches Done.
        run(Step.Grant)
    }

    fun cancel() {
        val current = job ?: return
        // Job cancellation alone does not interrupt blocking IO, so the channel is aborted right
        // after it: blocking ADB reads throw into a job already cancelled.
        current.cancel()
        hub.abort()           // 掐断调试通道，让卡住的 IO 立刻抛出来
        // fail marks the step the job had reached as Failed and clears busy, so a later start
        // resumes at that step.
        fail(_state.value.step, "已取消。点「重试这一步」可以接着装。")
    }

    private fun run(from: Step) {
        // The busy flag in state is cleared only by fail or by reaching Done.
        _state.update { it.copy(busy = true, errorMessage = null) }
        job = scope.launch(Dispatchers.IO) {
            var step = from
            try {
                // Stages follow enum order, and advancing by ordinal + 1 needs Done to come after
                // Grant; Debug and any other unlisted step only get begin() and pass through else.
                while (step != Step.Done) {
                    begin(step)
                    when (step) {
                        Step.Connect -> connect()
                        Step.Download -> download()
                        Step.Install -> install()
                        Step.Grant -> grant()
                        else -> Unit
                    }
                    step = Step.entries[step.ordinal + 1]
                }
                _state.update { it.copy(step = Step.Done, busy = false, progress = null, progressText = null, statuses = it.statuses + (Step.Done to Status.Done)) }
            } catch (cancelled: CancellationException) {
                // kotlinx cancellation uses this same JVM exception type, so cancellation and the
                // throw in fetchFile are rethrown here instead of being reported as failures.
                throw cancelled
            } catch (t: Throwable) {
                // After cancel the aborted channel throws IO errors here; cancel sets the failure
                // itself, so they must not overwrite it.
                if (!isActive) return@launch
                // The stack trace is capped at 4000 characters per trace entry.
                trace.add("异常 ${step.label}：${t.stackTraceToString().take(4000)}")
                when {
                    // 连接不上本机调试：连接步骤标回待办，退回调试步骤
                    t is BackToDebug ->
                        _state.update { it.copy(statuses = it.statuses + (Step.Connect to Status.Pending)) }
                            .also { fail(Step.Debug, t.message.orEmpty()) }
                    // 定制版被拉黑：自动改装公签版，从下载重新开始
                    t.message.orEmpty().contains("blacklist") &&
                            _state.value.edition == Edition.Custom &&
                            Target.hasEditions() -> {
                        trace.add("定制版被拉黑，自动改装公签版")
                        _state.update { it.copy(edition = Edition.Leap, editionSwitched = true) }
                        onChanged()
                        // The nested run sets busy again and replaces job before this coroutine
                        // returns; this job's finally still calls onChanged, and busy now reflects
                        // the new job.
                        run(Step.Download)
                        return@launch
                    }
                    else -> fail(step, describe(step, t))
                }
            } finally {
                onChanged()
            }
        }
    }

    private fun unsupportedMessage() =
        "${target.displayName} 只支持 Android 12 及以上的车机（8295），本车是 ${Target.androidVersionLabel()}，不能安装。"

    // ——— 状态推进 —————————————————————————

    private fun begin(step: Step) {
        // Reaching any stage implies debugging is set up, so Debug is marked Done. Example:
        // begin(Download) after a failure at Install sets Download to Running, resets Install and
        // Grant to Pending, and keeps Connect's earlier status.
        trace.add("开始 ${step.label}")
        _state.update {
            val statuses = it.statuses.toMutableMap().apply {
                this[Step.Debug] = Status.Done
                this[step] = Status.Running
                Step.entries.filter { later -> later.ordinal > step.ordinal }.forEach { later -> this[later] = Status.Pending }
            }
            it.copy(step = step, statuses = statuses, progress = null, progressText = null, errorMessage = null)
        }
    }

    /**
     * Records a final status, Done or Skipped, together with the detail line and clears the
     * progress bar; detail() below changes only the text and leaves progress running.
     */
    private fun done(step: Step, detail: String, status: Status = Status.Done) {
        trace.add("${step.label} $status：$detail")
        _state.update { it.copy(statuses = it.statuses + (step to status), details = it.details + (step to detail), progress = null, progressText = null) }
    }

    private fun detail(step: Step, detail: String) {
        trace.add("${step.label}：$detail")
        _state.update { it.copy(details = it.details + (step to detail)) }
    }

    /**
     * Also called outside the job by start, regrant and cancel; setting step to the failed one is
     * what lets start resume there.
     */
    private fun fail(step: Step, message: String) {
        trace.add("${step.label} 失败：$message")
        _state.update {
            it.copy(step = step, statuses = it.statuses + (step to Status.Failed), errorMessage = message, busy = false, progress = null, progressText = null)
        }
    }

    /**
     * An IOException subclass so it reaches the generic catch in run, which tells it apart by its
     * type.
     */
    private class BackToDebug(message: String) : IOException(message)

    // ——— ① 连接调试 —————————————————————————

    private suspend fun connect() {
        try {
            // Opening a session is the whole check. Only ConnectException is turned into
            // BackToDebug; other errors, such as a timeout waiting for authorization, go to
            // describe().
            hub.use {
                // 只探测连接是否可用
            }
        } catch (e: ConnectException) {
            throw BackToDebug(
                if (CarSettings.isAndroid11)
                    "没连上本机调试：车机的无线 ADB 还没打开（端口 5555）。请回首页点「无线调试页」，只点「turn on adb wifi」，回来再点开始。"
                else
                    "没连上本机调试：车机的无线 ADB 还没打开（端口 5555）。请回首页点「方式一 / 方式二」进原生设置打开无线 ADB，回来再点开始。",
            )
        }
        done(Step.Connect, "127.0.0.1:5555 已授权")
    }

    // ——— ② 下载安装包 —————————————————————————

    private suspend fun download() {
        detail(Step.Download, "正在查询最新版本…")
        val release = fetchRelease()
        _state.update { it.copy(release = release) }
        // hostTarget returns null when the package is absent or is a factory-image copy, so either
        // case proceeds to download.
        val installed = hub.use { hostTarget(it) }
        // Skipped here also makes install skip, because install checks this status.
        if (installed != null && installed.versionCode >= release.versionCode) {
            done(Step.Download, "已是最新版 ${installed.versionName}，无需下载", status = Status.Skipped)
            return
        }

        // The file name is keyed by version code, so a copy left by an earlier run is reused only
        // if both size and hash match; sizeBytes is -1 when the server omits it, and file length
        // is never negative, so that copy is never reused.
        val file = File(app.filesDir, "paopao-${release.versionCode}.apk")
        if (file.length() == release.sizeBytes && sha256(file) == release.sha256) {
            apkFile = file
            done(Step.Download, "${target.displayName} ${release.versionName} · 已校验")
            return
        }

        // 删掉以往留下的安装包
        app.filesDir.listFiles { it -> it.name.startsWith("paopao-") && it.name.endsWith(".apk") }?.forEach { it.delete() }
        detail(Step.Download, "正在下载 ${target.displayName} ${release.versionName}…")
        _state.update { it.copy(progress = 0f, progressText = "正在连接下载服务器…") }
        fetchFile(release.downloadUrl, file, release.sizeBytes)

        detail(Step.Download, "正在校验安装包…")
        // Both sides are lowercase hex: sha256() formats with %02x, and fetchRelease lowercases
        // the server value.
        if (sha256(file) != release.sha256) {
            file.delete()
            throw IOException("下载的安装包校验不通过，可能网络不稳定，请重试")
        }
        apkFile = file
        done(Step.Download, "${target.displayName} ${release.versionName} · 已校验")
    }

    private fun fetchRelease(): Release {
        val conn = open(
            Target.OTA_CHECK +
                "?version_code=0&product=${target.product}&channel=${target.channel}",
        )
        // Header value comes from otaFingerprint(app); the query names this target's product and
        // channel.
        conn.setRequestProperty("X-CarHome-Fingerprint", otaFingerprint(app))
        try {
            // Every error path throws an IOException whose message describe() passes through
            // unless it matches a special case.
            if (conn.responseCode != 200) throw IOException("查询最新版本失败（HTTP ${conn.responseCode}）")
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(body)
            if (json.optString("code") != "OK") {
                throw IOException("后台返回异常：${json.optString("message").ifBlank { json.optString("code") }}")
            }
            val data = json.getJSONObject("data")
            // A missing update flag or a blank download URL is treated as having no release for
            // this device.
            if (!data.optBoolean("update_available") || data.optString("download_url").isBlank()) {
                throw IOException(Brand.text("后台还没有发布适合本机（${Target.androidVersionLabel()}）的跑跑桌面"))
            }
            return Release(
                versionName = data.getString("version_name"),
                versionCode = data.getLong("version_code"),
                downloadUrl = data.getString("download_url"),
                sizeBytes = data.optLong("size_bytes", -1L),
                sha256 = data.getString("sha256").lowercase(Locale.US),
            )
        } finally {
            conn.disconnect()
        }
    }

    private fun fetchFile(url: String, target: File, expectedBytes: Long) {
        val conn = open(url)
        try {
            if (conn.responseCode != 200) throw IOException("下载失败（HTTP ${conn.responseCode}）")
            // Content-Length is preferred and expectedBytes is the fallback; if both are zero or
            // less, no progress is published.
            val total = conn.contentLengthLong.let { if (it > 0) it else expectedBytes }
            conn.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var copied = 0L
                    var reported = -1
                    while (true) {
                        // Checked between reads. A read blocked on the network is limited by the
                        // 30 second read timeout from open().
                        if (job?.isCancelled == true) throw CancellationException()
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        copied += n
                        if (total > 0) {
                            // Example: for a 50 MB file each 64 KiB chunk is about 0.12 percent,
                            // so state updates only when the whole percent changes, about 100
                            // times.
                            val pct = (copied * 100 / total).toInt()
                            if (pct != reported) {
                                _state.update {
                                    it.copy(
                                        progress = copied.toFloat() / total,
                                        progressText = "已下载 ${mb(copied)} / ${mb(total)} MB",
                                    )
                                }
                                reported = pct
                            }
                        }
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
    }

    private fun open(url: String) = (URL(url).openConnection() as HttpURLConnection).apply {
        // The connect timeout is 15 seconds and the read timeout is 30 seconds for both the
        // release query and the file download.
        connectTimeout = 15_000
        readTimeout = 30_000
        instanceFollowRedirects = true
        setRequestProperty("Cache-Control", "no-cache")
        setRequestProperty("User-Agent", "${Brand.userAgent}/${Env.shell.versionName}")
    }

    // ——— ③ 安装 —————————————————————————

    private suspend fun install() {
        val release = _state.value.release
        val file = apkFile
        // Release is null when Download has not run for this state, for example after an edition
        // change.
        if (_state.value.statuses[Step.Download] == Status.Skipped || release == null) {
            done(Step.Install, "已安装，跳过", status = Status.Skipped)
            return
        }
        // apkFile lives only in memory, so a missing or deleted file ends the step with this
        // error.
        if (file == null || !file.exists()) throw IOException("安装包不见了，请重试下载")

        detail(Step.Install, "正在传输到安装目录…")
        // Progress updates only when the transfer reports a positive total.
        hub.use { session ->
            session.adb.install(file, target.packageName, release.versionCode, session.user) { sent, total ->
                if (total > 0) _state.update {
                    it.copy(
                        progress = sent.toFloat() / total,
                        progressText = "已传输 ${mb(sent)} / ${mb(total)} MB",
                    )
                }
            }
        }
        // Deleted only after install returns without throwing, so a failed install keeps the file
        // for a retry.
        file.delete()
        apkFile = null

        done(Step.Install, "${target.displayName} ${release.versionName} 已装好")
    }

    // ——— ④ 落实权限 / 设置 —————————————————————────

    private suspend fun grant() {
        val groups = hub.use { session -> grantAll(session) }
        _state.update { it.copy(permGroups = groups) }
        // 只有 Failed 算失败
        val failed = groups.filter { it.status == Status.Failed }.map { it.title }
        if (failed.isNotEmpty()) {
            throw IOException("这些权限没授上：${failed.joinToString("、")}。可以点「重试这一步」再试一次")
        }
        done(Step.Grant, "全部权限已授予")
    }

    private fun hostTarget(session: AdbHub.Session): HostPackage? =
        HostPackage.query(session::sh, target.packageName, session.user)?.takeIf { !it.isFactoryImage }

    private fun grantAll(session: AdbHub.Session): List<PermGroup> {
        val pkg = target.packageName
        // Uses hostTarget, so a factory-image copy also counts as not installed.
        val host = hostTarget(session) ?: throw IOException(Brand.text("车机上找不到跑跑桌面，请重新安装"))

        // —— 1. 应用权限：清单里的运行时权限，WRITE_SECURE_SETTINGS 单独授予 ——
        val groups = host.runtime.keys.filter { it != HostPackage.WRITE_SECURE_SETTINGS }
        detail(Step.Grant, "正在授予 ${groups.size} 项应用权限和特殊权限…")

        // —— 2. 特殊权限：appops ——
        val appops = buildList {
            // All-files access is an appop only on Android 11 (R) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                add("MANAGE_EXTERNAL_STORAGE")
            }
            add("REQUEST_INSTALL_PACKAGES")
            add("SYSTEM_ALERT_WINDOW")
            add("WRITE_SETTINGS")
        }

        // 命令攒成批次执行，每批不超过约 3000 字符；末尾的 echo 行把实际结果读回来
        val script = buildList<String> {
            groups.forEach { add("pm grant --user ${session.user} $pkg $it >/dev/null 2>&1") }
            // Check then set: appops set runs only when appops get does not already print allow.
            appops.forEach { add("appops get --user ${session.user} $pkg $it 2>&1 | grep -q allow || appops set --user ${session.user} $pkg $it allow >/dev/null 2>&1") }
            add("pm grant --user ${session.user} $pkg ${HostPackage.WRITE_SECURE_SETTINGS} >/dev/null 2>&1")
            add("dumpsys deviceidle whitelist +$pkg >/dev/null 2>&1")
            add("cmd car_service watchdog-control-package-killable-state false $pkg >/dev/null 2>&1")
            // Each marker lets opAllowed find its result in the joined output of every batch; tr
            // folds newlines into spaces so the value stays on one line for the regex.
            appops.forEach { add("echo __OP_${it}__=$(appops get --user ${session.user} $pkg $it 2>&1 | tr '\\n' ' ')") }
            // Counts whitelist lines that contain the package between commas; zero means the
            // package is not whitelisted.
            add("echo __IDLE__=$(dumpsys deviceidle whitelist | grep -c ',$pkg,')")
        }
        val raw = buildString {
            var batch = StringBuilder()
            for (line in script) {
                if (batch.isNotEmpty() && batch.length + line.length > 3000) {
                    append(session.sh(batch.toString()))
                    batch = StringBuilder()
                }
                batch.append(line).append(';')
            }
            if (batch.isNotEmpty()) append(session.sh(batch.toString()))
        }

        // 读回的 appops 结果里含 allow 且不是 "No operations" 才算已授予
        fun opAllowed(op: String): Boolean {
            // Returns false when the marker is missing, for example when a batch's output was
            // lost.
            val value = Regex("__OP_${op}__=([^\\n]*)").find(raw)?.groupValues?.get(1) ?: return false
            return value.contains("allow") && !value.contains("No operations")
        }

        // 授予后重新查询一次包信息
        val post = hostTarget(session) ?: throw IOException(Brand.text("车机上找不到跑跑桌面，请重新安装"))
        _state.update { it.copy(versionName = post.versionName) }
        // coreOk requires only the CORE_RUNTIME permissions the manifest declares; if it declares
        // none, all() on the empty list is true.
        val runtimeOk = groups.count { post.runtime[it] == true }
        val coreOk = CORE_RUNTIME.filter { it in groups }.all { post.runtime[it] == true }
        // Below R there is nothing to grant, so storage counts as granted.
        val storageOk = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || opAllowed("MANAGE_EXTERNAL_STORAGE")
        val installOk = opAllowed("REQUEST_INSTALL_PACKAGES")
        val overlayOk = opAllowed("SYSTEM_ALERT_WINDOW")
        // A missing or unparseable marker counts as 0, which is not whitelisted.
        val whitelisted = Regex("__IDLE__=(\\d+)").find(raw)?.groupValues?.get(1)?.toIntOrNull() ?: 0
        val idleOk = whitelisted > 0
        val writeSettingsOk = opAllowed("WRITE_SETTINGS")

        // Feeds the last group, which becomes Skipped instead of Failed when either setting is
        // missing.
        val skips = buildList {
            if (!post.secureSettings) add("写入安全设置")
            if (!writeSettingsOk) add("修改系统设置")
        }

        return listOf(
            PermGroup(
                title = "应用权限",
                detail = if (coreOk) "定位、麦克风、存储等 $runtimeOk/${groups.size} 项" else "部分未授予（$runtimeOk/${groups.size}）",
                status = if (coreOk) Status.Done else Status.Failed,
            ),
            PermGroup(
                title = "所有文件访问",
                detail = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) "本系统无需单独授予" else "读取 U 盘和本机文件",
                status = if (storageOk) Status.Done else Status.Failed,
            ),
            PermGroup(
                title = "安装未知应用",
                detail = "在跑跑里装地图、音乐等应用",
                status = if (installOk) Status.Done else Status.Failed,
            ),
            PermGroup(
                title = "忽略电池优化",
                detail = "不被系统杀后台",
                status = if (idleOk) Status.Done else Status.Failed,
            ),
            PermGroup(
                title = "悬浮窗",
                detail = "开机自启与返回球",
                status = if (overlayOk) Status.Done else Status.Failed,
            ),
            PermGroup(
                title = "进入系统设置",
                detail = if (skips.isEmpty()) "写入安全设置、修改系统设置 2 项" else "已跳过，未授上：${skips.joinToString("、")}",
                status = if (skips.isEmpty()) Status.Done else Status.Skipped,
            ),
        )
    }

    /**
     * Resolves the launcher activity, takes the component from the last line of the brief output,
     * and starts it. It returns true only if that line contains a slash and am start prints
     * "Starting"; any exception gives false.
     */
    suspend fun launchViaAdb(): Boolean = runCatching {
        hub.use { session ->
            val main = session.sh(
                "cmd package resolve-activity --brief --user ${session.user} " +
                    "-a android.intent.action.MAIN -c android.intent.category.LAUNCHER ${target.packageName} | tail -n 1",
            ).trim()
            main.contains("/") && session.sh("am start --user ${session.user} -n $main").contains("Starting")
        }
    }.getOrDefault(false)

    // ——— 错误表述 —————————————————————————

    private fun describe(step: Step, t: Throwable): String {
        val message = t.message.orEmpty()
        // Message substrings are checked before exception types. A SocketTimeoutException gets the
        // authorization hint only during Connect, a blank IOException gets the network hint only
        // during Download, and anything else shows its message or, if blank, its class name.
        return when {
            message.contains("blacklist") ->
                "这台车的系统禁止安装${target.displayName}（零跑固件把定制版的签名拉黑了），卸载原车应用也没用。这台车请改装公签版。"
            message.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE") ->
                Brand.text("车机上已有一个签名不同的同名应用，无法覆盖安装。为了不丢数据，跑跑工具不会自动卸载；如确认要换装，请先到「卸载跑跑桌面」卸掉再重试。")
            message.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE") ->
                "车机存储空间不足，清理一些空间后重试。"
            message.contains("INSTALL_FAILED_VERSION_DOWNGRADE") ->
                Brand.text("车机上的跑跑桌面比官网的还新，无需安装。")
            t is SocketTimeoutException && step == Step.Connect ->
                "没有等到「允许调试」：请在车机弹窗里勾选「始终允许」并点允许，然后点「重试这一步」。"
            t is UnknownHostException ->
                "车机没有网络，连上网后重试。"
            step == Step.Download && t is IOException && message.isBlank() ->
                "网络不稳定，下载中断了，请重试。"
            else -> message.ifBlank { t.javaClass.simpleName }
        }
    }

    companion object {
        /**
         * Used only for coreOk; the other declared runtime permissions add to the count but never
         * fail the group.
         */
        private val CORE_RUNTIME = listOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
        )

        /**
         * Binary megabytes to one decimal place, for example 52428800 bytes becomes "50.0".
         */
        fun mb(bytes: Long): String = String.format(Locale.US, "%.1f", bytes / 1048576.0)

        fun sha256(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            // Two lowercase hex digits per byte, giving 64 characters, to match the lowercased
            // release hash.
            return digest.digest().joinToString("") { "%02x".format(Locale.US, it) }
        }
    }
}
