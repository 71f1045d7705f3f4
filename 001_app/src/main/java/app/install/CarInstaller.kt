/*
 * Sends app installs, file uploads and wallpaper imports to a car head unit over a wireless ADB
 * connection, and publishes all progress through one StateFlow of UiState. Construction empties
 * the cache folders and starts scanning. A found host is connected under the mutex, which then
 * flushes queued files and launches a sync that reads installed versions and grants permissions.
 * Picked items go through enqueue, which copies and hashes each APK into the cache.
 * startInstallService then drains Waiting tasks one at a time through runInstall. Connecting,
 * syncing and installing all hold the same mutex, so they never overlap on the connection.
 */
package app.install

import adb.AdbConnection
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.core.graphics.drawable.toBitmap
import app.remote.car.cleanupLeftovers
import app.remote.car.formatInstallError
import app.remote.car.readCarInfo
import app.remote.util.RemoteUtilsKt.sendWallpaperBroadcast
import com.prinovik.remoteinstall.InstallService
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CarInstaller(context: Context) : androidx.lifecycle.ViewModel() {
    /**
     * Read from IO coroutines and from callers' threads. connect publishes adb before the
     * handshake, and carInfo is set only in onConnected; disconnect clears both together.
     */
    @Volatile internal var adb: AdbConnection? = null
    @Volatile internal var carInfo: CarInfo? = null
    /**
     * scanJob runs find-and-connect, installJob drains the task queue, and readJob runs the
     * post-connect sync; each is cancelled or checked before a new one is launched.
     */
    @JvmField var scanJob: Job? = null
    @JvmField var probeJob: Job? = null
    private var installJob: Job? = null
    private var readJob: Job? = null

    @JvmField val appContext: Context = context.applicationContext
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope and its sibling jobs; IO
     * dispatcher because every job blocks on sockets or files.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val settingsStore = NetworkContext(appContext)
    @JvmField val prefs: SharedPreferences = appContext.getSharedPreferences("engine", Context.MODE_PRIVATE)

    /**
     * Starts in Searching with no tasks; the upload folder is restored from the
     * "files.destination" preference, else a default folder under Download.
     */
    @JvmField val state = MutableStateFlow(
        UiState(
            Searching("正在找车机…"), emptyList<TaskInfo>(), false, "", false, 0, GrantPanel(), emptyMap<String, InstalledVersion>(),
            false, null, true, prefs.getString("files.destination", null) ?: "Download/跑跑上传", null, 0, null,
        )
    )
    val uiState: StateFlow<UiState> = state

    /**
     * Held by connect (via connectLocked), runInstall and the body of scheduleSync. It is not
     * reentrant, so code already inside one of these must not call another locked entry point
     * directly.
     */
    internal val mutex = Mutex()
    private val processedKeys = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * Task ids start at 1 and only grow; the id also names the cached APK file, so two tasks never
     * share a cache file.
     */
    @JvmField val idCounter = AtomicLong()

    /**
     * These three cache folders are wiped on every construction, so their contents live only as
     * long as this instance; the adb key and backup folder sit in filesDir and persist.
     */
    @JvmField val apkCacheDir = File(appContext.cacheDir, "apks")
    @JvmField val filesCacheDir = File(appContext.cacheDir, "files")
    @JvmField val pendingDir = File(appContext.cacheDir, "pending")
    internal val adbKeyFile = File(appContext.filesDir, "adbkey")
    private val backupDir = File(appContext.filesDir, "app-center-backup")
    /**
     * Remote temp paths that still need deleting: installApk adds a path before creating it and
     * removes it only after a successful rm, and connect purges what remains.
     */
    internal val leftovers = FileBackedStringSet(File(appContext.filesDir, "car-leftovers.txt"))

    /** 等车连上后再装的文件和显示名。 */
    @JvmField val pendingFiles = ArrayList<Pair<File, String>>()
    internal val stormClients: MutableSet<AdbConnection> = ConcurrentHashMap.newKeySet()

    /**
     * walkBottomUp deletes children before their parent, so the folder itself is removed too;
     * mkdirs recreates it empty before any caching can start.
     */
    init {
        listOf(apkCacheDir, filesCacheDir, pendingDir).forEach { dir ->
            dir.walkBottomUp().forEach { it.delete() }
            dir.mkdirs()
        }
        startScanning()
    }

    /**
     * Returns null when the URI cannot be opened or decoded. If the bounds pass fails, outWidth
     * and outHeight stay negative and the sample stays 1.
     */
    fun loadThumbnail(uri: Uri, sampleTarget: Int): Bitmap? {
        // 两遍解码：先读尺寸定抽样率，再按抽样率真解码
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample while the halved long side is still at least the target. Example:
        // 4000 px with target 500 goes 2, 4, 8 (4000/16 = 250 < 500 stops), so the decoded long
        // side is 500.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= sampleTarget) sample *= 2
        val opts = BitmapFactory.Options().apply { inSampleSize = sample }
        return appContext.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
    }

    /**
     * Makes a connection attempt wait for any install or sync in progress instead of closing the
     * connection under it.
     */
    internal suspend fun connectLocked(host: HostPort): CarInfo? = mutex.withLock { connect(host) }

    /**
     * Copies the stream to apks/<id>.apk and hashes it in the same pass. It then parses the copy
     * as a package archive and throws InstallException when it is not a package or its name fails
     * the package-name pattern.
     */
    fun cacheApk(id: Long, source: () -> Any?): Pair<LocalApk, IconHolder?> {
        val target = File(apkCacheDir, "$id.apk")
        val digest = MessageDigest.getInstance("SHA-256")
        (source() as InputStream).use { input ->
            target.outputStream().use { out ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                    out.write(buffer, 0, read)
                }
            }
        }
        val pm = appContext.packageManager
        val info = pm.getPackageArchiveInfo(target.path, 0) ?: throw InstallException("不是安装包，没法装到车机")
        val application = info.applicationInfo ?: throw InstallException("不是安装包，没法装到车机")
        // Pointing both source paths at the cached file lets PackageManager load the label
        // resources and icon from this archive.
        application.sourceDir = target.path
        application.publicSourceDir = target.path
        if (!CarInstaller2.PACKAGE_NAME_PATTERN.matches(info.packageName)) throw InstallException("安装包的包名无效：${info.packageName}")
        // longVersionCode exists from API 28; earlier systems only have the int versionCode,
        // widened here.
        val versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        // 有资源名时按简体中文取应用名
        val label = (if (application.labelRes == 0) application.nonLocalizedLabel?.toString()
        else runCatching {
            // Label order: the non-localized label when there is no resource id, otherwise the
            // string resolved under a copy of the configuration set to Simplified Chinese. A blank
            // or failing lookup falls back to getApplicationLabel, and a blank label to the
            // package name.
            val res = pm.getResourcesForApplication(application)
            val config = Configuration(res.configuration).apply { setLocale(Locale.SIMPLIFIED_CHINESE) }
            Resources(res.assets, res.displayMetrics, config).getString(application.labelRes)
        }.getOrNull()?.ifBlank { null })
            ?: pm.getApplicationLabel(application).toString().ifBlank { info.packageName }
        // A failing icon load gives a null icon rather than failing the whole cache step.
        val icon = runCatching { IconHolder(application.loadIcon(pm).toBitmap()) }.getOrNull()
        // Lowercase hex, 64 characters; installApk compares it with the push result and with the
        // car's sha256sum output.
        val sha256 = digest.digest().joinToString("") { "%02x".format(it) }
        return Pair(LocalApk(target, info.packageName, versionCode, info.versionName ?: "", label, sha256), icon)
    }

    /**
     * Rebuilds the onCar map keyed by APK file name. A failed version query is stored as null, the
     * same as not installed.
     */
    internal fun refreshState(adb: AdbConnection, car: CarInfo) {
        val installer = CarInstaller2(adb, car, extractInstallerJar(), backupDir, leftovers)
        val result = defaultPackages.associate { (apkName, packageName) ->
            val installed = runCatching { installer.queryPackage(packageName) }.getOrNull()
            apkName to installed?.let { (code, name) -> InstalledVersion(code, name) }
        }
        // If the broadcast throws, the previous wallpaper and supported flag are kept. If it
        // succeeds with a null result, wallpaper is marked unsupported.
        val status = runCatching { sendWallpaperBroadcast(car.user, "--es op status", adb) }
        state.update {
            it.copy(
                onCar = result, onCarChecked = true,
                wallpaper = status.getOrNull() ?: it.wallpaper,
                wallpaperSupported = if (status.isSuccess) status.getOrNull() != null else it.wallpaperSupported,
            )
        }
    }

    /**
     * Returns true when the task ended, done or failed, with the connection still usable. It
     * returns false when there was no usable connection or it was lost, which makes the queue loop
     * in startInstallService stop.
     */
    internal suspend fun runInstall(task: TaskInfo): Boolean = mutex.withLock {
        var connected = false
        updateTask(task.id, ResultMapper(8))
        val currentAdb = adb
        val currentCar = carInfo
        if (currentAdb != null && currentCar != null && currentAdb.isUsable) {
            try {
                when (task.source) {
                    ImportSource.App -> installApk(task, currentAdb, currentCar)
                    ImportSource.File -> task.file?.let { file ->
                        val startedAt = System.currentTimeMillis()
                        val saved = AdbFileUtils.publishFile(currentAdb, currentCar, file, task.name, task.dir, leftovers) { sent, total ->
                            reportProgress(task.id, sent, total, startedAt)
                        }
                        file.delete()
                        updateTask(task.id, StateReducer(task, 0, saved))
                    }
                    ImportSource.Wallpaper -> importWallpapers(task, currentAdb, currentCar)
                }
                connected = true
            } catch (throwable: Throwable) {
                // Cancellation must propagate so stopping the job is not recorded as a failure;
                // ensureActive also rethrows when the job was cancelled but the error came from
                // elsewhere, such as a closed socket.
                if (throwable is CancellationException) throw throwable
                coroutineContext.ensureActive()
                // ShellException text is already user-facing and is shown as-is; otherwise the
                // message depends on whether the connection survived.
                connected = currentAdb.isUsable
                val message = when {
                    throwable is ShellException -> throwable.message.orEmpty()
                    !connected -> "和车机的连接断了，没做完。重新连上后点「重试」"
                    else -> "出错了：${throwable.message ?: throwable.javaClass.simpleName}"
                }
                updateTask(task.id) { it.copy(status = ImportState.Failed, message = message) }
                // Tears down only if adb is still this instance, so a failure on an older
                // connection never closes a newer one.
                if (!connected && adb === currentAdb) {
                    disconnect()
                    state.update { it.copy(car = Failed(currentCar.address, "和车机的连接断了。确认热点还连着，再连一次。")) }
                }
            }
        } else {
            // Without a usable connection the task goes back to Waiting; the queue stops and its
            // finally (connectionResetter) marks it not started, to be retried after reconnecting.
            updateTask(task.id) { it.copy(status = ImportState.Waiting) }
        }
        connected
    }

    /**
     * state.update may rerun transform under contention, so transform must not have side effects.
     * An unknown id leaves the list unchanged.
     */
    fun updateTask(id: Long, transform: (TaskInfo) -> Any?) {
        state.update { it.copy(items = it.items.map { task -> if (task.id == id) transform(task) as TaskInfo else task }) }
    }

    /**
     * The loader opens the stream only when cacheApk runs; checkNotNull turns a null stream into
     * an exception that marks just that task as failed.
     */
    fun addUris(uris: List<Uri>) {
        enqueue(uris.map { uri ->
            NamedSource(resolveDisplayName(uri)) { checkNotNull(appContext.contentResolver.openInputStream(uri)) } to null
        })
    }

    fun enqueue(items: List<Pair<NamedSource, File?>>) {
        // Without a connected car the whole batch is dropped, not queued.
        if (state.value.carDetails == null) return
        val tasks = items.map { (source, file) ->
            val id = idCounter.incrementAndGet()
            // Strips characters matching FORBIDDEN_NAME_PATTERN; if nothing remains, the original
            // name is kept rather than an empty one.
            val name = ApkNamePattern.apkPattern.replace(source.name, "").ifEmpty { source.name }
            Triple(TaskInfo(id, ImportSource.App, name, "正在读取…"), source, file)
        }
        // 新加的排在列表前面
        state.update { it.copy(items = tasks.map { task -> task.first } + it.items) }
        // One coroutine caches the batch in order, outside the mutex, so caching can overlap an
        // install; each failure marks only its own task, and a duplicate of an unfinished task is dropped.
        scope.launch(block = InstallQueueJob(ArrayList(tasks), this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Refused while the queue is running; otherwise scanning stops and the current connection is
     * dropped before connecting to the given host.
     */
    fun connectManual(host: HostPort) {
        if (state.value.running) return
        stopProbe()
        scanJob?.cancel()
        disconnect()
        scanJob = scope.launch { connectLocked(host) }
    }

    /**
     * Caller must hold the mutex. Returns the car info on success and null on any failure, after
     * showing a message for everything except cancellation.
     */
    private fun connect(host: HostPort): CarInfo? {
        disconnect()
        state.update { it.copy(car = Connecting(host, "正在连接 $host…", false)) }
        // When the car asks its owner to allow this phone's key, AdbConnection tells PermissionPoller,
        // which replaces the Connecting message with the prompt to tap 允许 on the car.
        val connection = AdbConnection(adbKeyFile, PermissionPoller(AtomicBoolean(), this, host))
        adb = connection

        return try {
            connection.connect(host.host, host.port, settingsStore.resolve(host.host))
            state.update { it.copy(car = Connecting(host, "已连上，正在读取车机信息…", false)) }
            val connectedCar = readCarInfo(connection, host)
            // 清掉上次没成功 push 完的临时文件
            cleanupLeftovers(connection, leftovers)
            onConnected(host, connectedCar)
            connectedCar
        } catch (throwable: Throwable) {
            // Clears adb only if no newer connection replaced it; a cancelled attempt leaves the
            // connection state as it is.
            connection.close()
            if (adb === connection) adb = null
            if (throwable !is CancellationException) {
                // A timeout keeps its own message only when that message mentions 车机; otherwise
                // the generic hotspot hint is shown.
                val message = when (throwable) {
                    is ConnectException -> "$host 没有开无线调试（端口 ${host.port} 连不上）。请在车机上打开无线 ADB。"
                    is NoRouteToHostException -> "找不到 ${host.host}：确认手机和车机连在同一个热点上。"
                    is SocketTimeoutException -> throwable.message
                        ?.takeIf { it.contains("车机") }
                        ?: "连 $host 超时：确认手机和车机连在同一个热点上。"
                    is EOFException -> "车机断开了连接：可能没点「允许」或者弹窗超时了。再连一次，在车机上点「允许」并勾选「始终允许」。"
                    is ShellException -> throwable.message.orEmpty()
                    else -> "连接失败：${throwable.message ?: throwable.javaClass.simpleName}"
                }
                state.update { it.copy(car = Failed(host, message)) }
            }
            null
        }
    }

    /**
     * One-shot read: the route is returned once and cleared, so a second call returns null.
     */
    fun takeResult(): Route? {
        val route = state.value.pendingRoute
        if (route != null) state.update { it.copy(pendingRoute = null) }
        return route
    }

    /**
     * Pushes each file into a fixed wallpaper folder, then asks the car through a broadcast to
     * import the pushed paths, joined by '|'. Progress counts bytes across all files: with files
     * of 3 MB and 2 MB, 1 MB into the second reports 4 of 5 MB.
     */
    private fun importWallpapers(task: TaskInfo, adb: AdbConnection, car: CarInfo) {
        val files = task.files
        val totalBytes = files.sumOf { it.second.length() }
        val startedAt = System.currentTimeMillis()
        val picked = ArrayList<String>()
        var doneBytes = 0L
        for ((name, file) in files) {
            val offset = doneBytes
            picked.add(AdbFileUtils.publishFile(adb, car, file, name, "Download/跑跑壁纸", leftovers) { sent, _ ->
                reportProgress(task.id, offset + sent, totalBytes, startedAt)
            })
            doneBytes += file.length()
        }
        updateTask(task.id, ResultMapper(3))
        // With applyNow, the first pushed file is the one to apply.
        val apply = if (task.applyNow) picked.first() else null
        var shellArgs = "--es op import --es files ${AdbFileUtils.shellQuote(picked.joinToString("|"))}"
        if (apply != null) shellArgs += " --es apply ${AdbFileUtils.shellQuote(apply)}"
        val user = car.user
        var result = sendWallpaperBroadcast(user, shellArgs, adb)
        val pkg = result?.pkg
        // When the launcher reports no storage access, storage access is granted once and the
        // broadcast is resent. SDK 30+ uses the MANAGE_EXTERNAL_STORAGE appop, and earlier systems
        // the read permission. The package name must match the pattern before it goes into the
        // shell command.
        if (result?.storage == false && pkg != null && CarInstaller2.PACKAGE_NAME_PATTERN.matches(pkg)) {
            adb.execShell((if (car.sdk >= 30) "appops set --user $user $pkg MANAGE_EXTERNAL_STORAGE allow"
                else "pm grant --user $user $pkg android.permission.READ_EXTERNAL_STORAGE") + " 2>&1", 30)
            result = sendWallpaperBroadcast(user, shellArgs, adb)
        }
        // Local copies are deleted once the broadcast step has run, whatever its answer.
        files.forEach { it.second.delete() }
        val status = result
        // A null status (an old desktop) marks wallpaper unsupported; the files stay in 下载 › 跑跑壁纸.
        if (status == null) {
            state.update { it.copy(wallpaperSupported = false) }
            updateTask(task.id, ResultMapper(4))
            return
        }
        state.update { it.copy(wallpaper = status, wallpaperSupported = true) }
        val importedCount = status.results.count { it.ok }
        val applied = status.results.any { it.applied }
        // Zero imports throws ShellException, whose text runInstall shows verbatim; the first
        // error code reported picks that text.
        if (importedCount == 0) {
            val reason = status.results.firstNotNullOfOrNull { it.error } ?: "unknown"
            throw ShellException(when (reason) {
                "timeout" -> "桌面处理超时，稍后看看我的壁纸里有没有"
                "full" -> "我的壁纸满了，先在车上删几张"
                "no_storage" -> "跑跑桌面没有读存储的权限，授权失败"
                "bad_image" -> "图片解不开"
                else -> "导入失败（$reason）"
            })
        }
        updateTask(task.id, ImportDone(importedCount, applied))
    }

    fun clearError() { state.update { it.copy(notice = null) } }

    /**
     * Query failures are swallowed. Fallbacks are the part after the last '/' of the last path
     * segment, then a generic name.
     */
    fun resolveDisplayName(uri: Uri): String {
        val name = runCatching {
            appContext.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()
        return name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "文件"
    }

    /**
     * Cancels the sync before closing the connection and resets the grants panel and wallpaper; a
     * connected car shows as Disconnected. The task list and onCar stay.
     */
    fun disconnect() {
        readJob?.cancel()
        readJob = null
        adb?.close()
        adb = null
        carInfo = null
        state.update { it.copy(car = if (it.car is Connected) Disconnected else it.car, grants = GrantPanel(), wallpaper = null) }
    }

    /**
     * Restarts scanning only from Found or Failed; Searching, Connecting and Ready are left alone.
     */
    fun retryIfNeeded() {
        val car = state.value.car
        if (car is ChooseEvent || car is Failed) startScanning()
    }

    fun flushPendingInstalls() {
        // Snapshots and clears under the pendingFiles lock, so a concurrent append is neither lost
        // nor enqueued twice.
        val pending = synchronized(pendingFiles) {
            pendingFiles.toList().also { pendingFiles.clear() }
        }
        state.update { it.copy(pendingApks = 0) }
        if (pending.isEmpty()) return
        enqueue(pending.map { (file, name) -> NamedSource(name) { file.inputStream() } to file })
    }

    /**
     * Returns a suffix for the task message. The suffix is non-empty only for packages in knownCarApps
     * whose version reaches the target's minimum (third element), and for com.android.camera2 only
     * with version names starting "1.".
     */
    private fun permissionSummary(
        adb: AdbConnection, car: CarInfo, pkg: String, version: Long, versionName: String,
    ): String {
        val manager = CarPermissionManager(adb, car)
        val target = CarPermissionManager.knownCarApps.firstOrNull { it.first == pkg }
        val app = if (target != null && version >= target.third &&
            (pkg != "com.android.camera2" || versionName.startsWith("1."))
        ) AppGrants(pkg, target.second, versionName, manager.buildPermissionList(pkg, target.second)) else null
        if (app == null) return ""
        // A thrown error or an empty result both give the "not finished" hint.
        val granted = runCatching { grantPermissions(adb, car, app, false).firstOrNull() }.getOrNull()
            ?: return "，授权没做完（看首页的授权卡片）"
        val failed = granted.steps.filter { it.status == GrantStatus.Failed }
        return if (failed.isEmpty()) "，已授权"
        else "，${failed.joinToString("、") { it.name }}没授上（看首页的授权卡片）"
    }

    /**
     * With only set, just that app is granted and other apps' panel entries are kept. Without it,
     * a fresh scan replaces the list. Errors other than cancellation end checking with an
     * "interrupted" status and return an empty list.
     */
    fun grantPermissions(adb: AdbConnection, car: CarInfo, only: AppGrants?, force: Boolean): List<AppGrants> {
        val manager = CarPermissionManager(adb, car)
        state.update { it.copy(grants = it.grants.copy(checking = true, status = "正在检查车上的跑跑工具和桌面…")) }
        val granted: List<AppGrants>
        try {
            val apps = if (only != null) listOf(only) else manager.listInstalledApps()
            state.update {
                val kept = if (only != null) it.grants.apps.filter { app -> app.packageName != only.packageName } else emptyList()
                it.copy(grants = it.grants.copy(loaded = true, apps = apps + kept,
                    status = if (apps.isEmpty()) "" else "授权中…"))
            }
            // Each progress callback replaces the panel entry with the same package name, so the
            // UI updates item by item.
            granted = apps.map { app ->
                manager.grantAll(app, force, StateReducer(this, 2, app))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            state.update {
                it.copy(grants = it.grants.copy(checking = false,
                    status = "授权中断：${throwable.message ?: throwable.javaClass.simpleName}"))
            }
            return emptyList()
        }
        state.update {
            val apps = it.grants.apps
            // Counts failures over every app in the panel, including entries kept from earlier
            // runs.
            val failedCount = apps.sumOf { app -> app.steps.count { item -> item.status == GrantStatus.Failed } }
            val summary = when {
                apps.isEmpty() -> "车上还没装跑跑工具或跑跑桌面"
                failedCount == 0 -> "全部授好了"
                else -> "有 $failedCount 项没授上，可以点「重新授权」再试"
            }
            it.copy(grants = it.grants.copy(checking = false, status = summary))
        }
        return granted
    }

    /**
     * Reused if already present. Writing to a temp file and renaming means an interrupted copy
     * never leaves a partial jar under the final name.
     */
    private fun extractInstallerJar(): File {
        val jar = File(appContext.cacheDir, "car-apk-installer.jar")
        if (!jar.exists()) {
            // 先写到临时文件，写完再改名，避免留下半截的 jar
            val temp = File(appContext.cacheDir, "car-apk-installer.jar.new")
            appContext.assets.open("car-apk-installer.jar").use { input ->
                FileOutputStream(temp).use { input.copyTo(it) }
            }
            temp.renameTo(jar)
        }
        return jar
    }

    /**
     * Skips pushing when the car has the same or a newer version code and still reports grants.
     * Example: installed 120 with APK 118 gives the "already newer" message.
     */
    private fun installApk(task: TaskInfo, adb: AdbConnection, car: CarInfo) {
        val apk = task.apk ?: return
        val installerJar = extractInstallerJar()
        val installer = CarInstaller2(adb, car, installerJar, backupDir, leftovers)
        updateTask(task.id, ResultMapper(5))
        val packageName = apk.packageName
        val installed = installer.queryPackage(packageName)
        val versionCode = apk.versionCode
        if (installed != null && installed.first >= versionCode) {
            val (installedCode, installedName) = installed
            val message = if (installedCode == versionCode) "车上已经是 $installedName，没重复装"
            else "车上已是 $installedName，比这个包新，没装"
            updateTask(task.id, GrantingReducer(message, 0))
            val grants = permissionSummary(adb, car, packageName, installedCode, installedName)
            updateTask(task.id, ResultReducer(0, message, grants))
            return
        }
        val report: (String, Float?) -> Unit = { text, fraction ->
            updateTask(task.id) { it.copy(message = text, progress = fraction) }
        }
        val sha256 = apk.sha256
        // Package name is checked again because it goes into the installer shell command.
        if (!CarInstaller2.PACKAGE_NAME_PATTERN.matches(packageName)) throw IllegalArgumentException("APK 包名无效")
        val stamp = System.currentTimeMillis() / 1000
        // Seconds timestamp plus a random number below 1000000. The path is recorded in leftovers
        // before mkdir, so an interrupted install is cleaned up on the next connect.
        val tempDir = "/data/local/tmp/car-apk-$stamp-${Random.nextInt(1000000)}"
        val tempApk = "$tempDir/package.apk"
        leftovers.add(tempDir)
        val versionName = apk.versionName
        val message = try {
            // checkOk expects the __OK marker, which echo prints only when mkdir succeeded.
            CarInstaller2.verifyTempDir(adb.execShell("mkdir '$tempDir' && echo __OK", 15))
            report("传输到车机 0%", 0f)
            var lastPercent = -1
            // Reports only when the whole percent changes, so at most about 101 updates; total 0
            // counts as 100%.
            val pushedSha = adb.push(apk.file, tempApk) { sent, total ->
                val percent = if (total > 0) (sent * 100 / total).toInt() else 100
                if (percent != lastPercent) {
                    lastPercent = percent
                    report("传输到车机 $percent%", percent / 100f)
                }
            }
            // push returns the hash of the bytes it sent; a mismatch with the cached hash means
            // the local file changed after caching.
            if (pushedSha != sha256) throw ShellException("手机上的 APK 在选好之后被改动了，请重新选择")
            report("校验车机上的文件", null)
            // The first field of sha256sum output is the hash and must equal the cached one before
            // installing.
            if (adb.execShell("toybox sha256sum '$tempApk'", 60).trim().substringBefore(' ') != sha256) {
                throw ShellException("传到车机后的文件 SHA-256 不一致，已停止安装")
            }
            report("安装中", null)
            val user = car.user
            // SDK 29+ installs with pm for the car's user, and one make gets no install-reason
            // flag. Older systems push the bundled jar and run it with app_process, echoing the
            // exit code after __RC=.
            val command = if (car.sdk >= 29) {
                if (car.brand == "Chery") "pm install -r --user $user '$tempApk'"
                else "pm install -r --user $user --install-reason 64 '$tempApk'"
            } else {
                // 老系统用随包带的 jar 通过 app_process 安装
                val remoteJar = "$tempDir/car-apk-installer.jar"
                adb.push(installerJar, remoteJar) { _, _ -> }
                "CLASSPATH='$remoteJar' app_process /system/bin CarApkInstaller '$tempApk' '$packageName' $user; echo __RC=\$?"
            }
            val output = adb.execShell(command, 600)
            if (!installer.hasInstallSucceeded(output)) {
                // On a downgrade failure the installed version is re-read so the message can name
                // it.
                val onCar = if (output.contains("INSTALL_FAILED_VERSION_DOWNGRADE")) {
                    runCatching { installer.queryPackage(packageName) }.getOrNull()
                } else null
                throw ShellException(formatInstallError(output, onCar?.second))
            }
            report("核验安装结果", null)
            installer.verifyInstalled(apk)
            // Only pre-29 cars with the app center register there. A ShellException is rewrapped
            // to say the app is already installed, and other IOExceptions propagate unchanged.
            if (car.sdk < 29 && car.appCenter) {
                report("登记到原车应用中心", null)
                try {
                    installer.recordInstalledApp(apk, tempDir)
                } catch (e: IOException) {
                    if (e is ShellException) throw ShellException("已装上，但没能登记到原车应用中心：${e.message}")
                    throw e
                }
                "已装上 $versionName，并登记到原车应用中心"
            } else {
                "已装上 $versionName"
            }
        } finally {
            // Cleanup runs only over a usable connection. The leftovers entry is dropped only when
            // rm succeeds; otherwise the next connect purges it.
            if (adb.isUsable) {
                runCatching { adb.execShell("rm -rf '$tempDir'", 15) }.onSuccess { leftovers.remove(tempDir) }
            }
        }
        updateTask(task.id, GrantingReducer(message, 1))
        val grants = permissionSummary(adb, car, packageName, versionCode, versionName)
        updateTask(task.id, ResultReducer(1, message, grants))
        // Updates onCar directly for default packages so the home view shows the new version
        // without a resync.
        if (defaultPackages.any { it.second == packageName }) {
            state.update {
                it.copy(onCar = it.onCar + defaultPackages.filter { entry -> entry.second == packageName }
                    .associate { entry -> entry.first to InstalledVersion(versionCode, versionName) })
            }
        }
    }

    /**
     * Runs inside connect, so the mutex is held. The sync launched here therefore waits until
     * connect returns, and resetting onCar hides the previous car's values in the meantime.
     */
    internal fun onConnected(host: HostPort, car: CarInfo) {
        carInfo = car
        prefs.edit().putString("car.last", host.toString()).apply()
        state.update { it.copy(car = Connected(car), storming = false, onCar = emptyMap(), onCarChecked = false) }
        flushPendingInstalls()
        scheduleSync(false)
    }

    fun scheduleSync(force: Boolean) {
        // A sync already in flight absorbs the request, including its force flag.
        if (readJob?.isActive == true) return
        readJob = scope.launch {
            mutex.withLock {
                // The connection may have dropped while waiting for the lock; then the sync does
                // nothing.
                val currentAdb = adb ?: return@withLock
                val currentCar = carInfo ?: return@withLock
                refreshState(currentAdb, currentCar)
                grantPermissions(currentAdb, currentCar, null, force)
            }
        }
    }

    fun startScanning() {
        // Refused while the queue runs. No car found gives an empty choice; several let the user pick.
        if (state.value.running) return
        stopProbe()
        scanJob?.cancel()
        disconnect()
        state.update { it.copy(car = Searching("正在找车机…")) }
        scanJob = scope.launch {
            connectionListUpdater(this@CarInstaller)
        }
    }

    fun startInstallService() {
        // Needs an idle queue, at least one Waiting task and a connected car. The foreground
        // service on API 26+ keeps the process alive during long pushes.
        if (installJob?.isActive == true) return
        if (state.value.items.none { it.status == ImportState.Waiting }) return
        if (state.value.carDetails == null) return
        state.update { it.copy(running = true) }
        val context = appContext
        val intent = Intent(context, InstallService::class.java)
        if (Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent)
        else context.startService(intent)
        installJob = scope.launch {
            try {
                connectionResetter(this@CarInstaller)
            } finally {
                context.stopService(intent)
            }
        }
    }

    // 停止：结束排队安装（finally 里清掉 running）。
    fun stop() { installJob?.cancel() }

    fun stopProbe() {
        probeJob?.cancel()
        probeJob = null
        // Attempts block in their handshake, out of reach of the cancel: closing them ends them now.
        stormClients.forEach { runCatching { it.close() } }
        if (state.value.storming) state.update { it.copy(storming = false) }
    }

    /**
     * Fraction is clamped to 0..1 and is 1 when total is 0. Speed is MiB per second and stays 0
     * for the first half second: 10 MiB after 4 s gives 2.5.
     */
    fun reportProgress(
        id: Long, done: Long, total: Long, startedAt: Long,
    ) {
        val fraction = if (total > 0) (done.toFloat() / total).coerceIn(0f, 1f) else 1f
        val seconds = (System.currentTimeMillis() - startedAt) / 1000f
        val rate = if (seconds > 0.5f) done / seconds / 1048576f else 0f
        updateTask(id, SpeedReducer(rate, fraction))
    }

    companion object {
        /**
         * APK file name paired with package name; the file names are the keys of the onCar map.
         */
        val defaultPackages: List<Pair<String, String>> = listOf(
            "paopao-tools.apk" to "com.dorrafen.carsettings",
            "paopao-launch.apk" to "com.leapmotor.paopao",
        )
    }
}
