/*
 * Helpers for reading a car head unit over an ADB shell and turning the results into user-facing
 * text. readCarInfo runs getprop, am, pm and wm commands to build a CarInfo, and
 * formatInstallError turns pm install output into a readable message. cleanupLeftovers removes
 * temporary directories and updates the set it is given. The remaining functions pack and clamp
 * text ranges in a Long, pick labels from task and connection state, and compare or reset values.
 */
@file:JvmName("CarUtils")
@file:JvmMultifileClass

package app.remote.car

import java.util.Collections

import kotlin.math.max
import kotlin.math.min

import adb.AdbConnection

import app.install.CarInfo
import app.install.ChooseEvent
import app.install.Connected
import app.install.Connecting
import app.install.ConnectionState
import app.install.Failed
import app.install.HostPort
import app.install.ImportSource
import app.install.ImportState
import app.install.Searching
import app.install.ShellException
import app.install.TaskInfo
import app.install.UiState

// 读一个车机系统属性（getprop），去掉首尾空白。
fun getSystemProperty(shell: AdbConnection, name: String): String = shell.execShell("getprop $name", 15).trim()

// "INSTALL_*" / "Failure X"——按常见错码给人话 + 留原始尾巴便于排查。
fun formatInstallError(rawStderr: String, installedVersion: String?): String {
    val err = rawStderr.trim()
    // The optional PARSE_ group lets one pattern catch both INSTALL_FAILED_* and
    // INSTALL_PARSE_FAILED_* codes, and only the first match counts. For example, "Failure
    // [INSTALL_FAILED_OLDER_SDK: ...]" gives INSTALL_FAILED_OLDER_SDK.
    val code = Regex("INSTALL_(PARSE_)?FAILED_[A-Z_]+").find(err)?.value
    val hint = when (code) {
        "INSTALL_FAILED_UPDATE_INCOMPATIBLE" -> "车机上已有同名应用但签名不同，需要先在车机上卸载旧版"
        "INSTALL_FAILED_VERSION_DOWNGRADE" -> installedVersion?.let { "车机上已经是 $it，比这个包新，换新版安装包再装" } ?: "车机上的版本更新，不能装旧版本"
        "INSTALL_FAILED_INSUFFICIENT_STORAGE" -> "车机存储空间不够"
        "INSTALL_FAILED_OLDER_SDK" -> "这个应用要求的安卓版本比车机高"
        "INSTALL_FAILED_NO_MATCHING_ABIS" -> "这个应用不支持车机的处理器"
        "INSTALL_FAILED_TEST_ONLY" -> "这是测试包（testOnly），不能这样安装"
        "INSTALL_FAILED_DUPLICATE_PERMISSION" -> "和车机上另一个应用声明了同名权限"
        "INSTALL_FAILED_USER_RESTRICTED", "INSTALL_FAILED_ABORTED" -> "车机拒绝了这次安装"
        "INSTALL_FAILED_INVALID_APK", "INSTALL_PARSE_FAILED_NO_CERTIFICATES" -> "APK 损坏或没有签名"
        // With no recognised code there is no hint, so the message is just the prefix and the
        // tail.
        null -> null
        else -> if (code.startsWith("INSTALL_PARSE_FAILED")) "APK 损坏或没有签名" else null
    }
    // Prefers the last line that mentions Failure or INSTALL_, and otherwise uses the last line,
    // which may be blank.
    val tail = (err.lines().lastOrNull { "Failure" in it || "INSTALL_" in it } ?: err.lines().lastOrNull().orEmpty())
    // joinToString adds the separator only when there is a hint, and the tail goes on its own
    // line, cut to 300 characters.
    return listOfNotNull("安装失败", hint).joinToString("：") + (if (tail.isNotBlank()) "\n" + tail.take(300) else "")
}

// 系统的 emoji 一致性集合；拿不到或元素不是 IntArray 就当空集。
fun emojiConsistencySet(): Set<*> {
    try {
        // Looked up by reflection, so a missing class or method ends in the catch and yields an
        // empty set.
        val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
            .invoke(null) ?: return Collections.emptySet<Any>()
        val set = result as Set<*>
        // A single non-IntArray element throws away the whole set, so callers get either all
        // IntArrays or nothing.
        for (item in set) {
            if (item !is IntArray) {
                return Collections.emptySet<Any>()
            }
        }
        return set
    } catch (e: Throwable) {
        return Collections.emptySet<Any>()
    }
}

/**
 * NONE mode does no locking, so use it only for values read from one thread.
 */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

fun singletonListOf(element: Any?): List<Any?> = listOf(element)

fun readCarInfo(shell: AdbConnection, address: HostPort): CarInfo {
    // The sdk and user reads throw ShellException when they fail, while the later model, brand,
    // SoC and size reads fall back to defaults.
    val sdk = getSystemProperty(shell, "ro.build.version.sdk").toIntOrNull()
        ?: throw ShellException("读不到车机的安卓版本", 0)
    val user = shell.execShell("am get-current-user", 30).trim()
    // Only a string of plain digits gets past this check to the toInt call further down.
    if (!Regex("^\\d+$").matches(user)) {
        throw ShellException("读不到车机当前用户：" + user.take(120))
    }
    // 装了零跑应用中心就认定是零跑车机
    val hasAppCenter = shell.execShell("pm path com.leapmotor.appcenter 2>/dev/null", 30).lines()
        .any { it.trim().startsWith("package:") }
    var model = getSystemProperty(shell, "ro.product.model")
    if (model.isEmpty()) {
        model = "车机"
    }
    val brand = getSystemProperty(shell, "ro.product.brand")
    val soc = getSystemProperty(shell, "ro.soc.model")
    // If wm size fails, the output is empty, and the default size is used.
    val sizeOutput = runCatching { shell.execShell("wm size", 15) }.getOrDefault("")
    // When the output lists several WxH pairs, the last one is used.
    val size = Regex("(\\d+)x(\\d+)").findAll(sizeOutput)
        .map { it.groupValues[1].toInt() to it.groupValues[2].toInt() }
        .toList().lastOrNull()
    // 长边当宽、短边当高；读不到按 2560x1440
    val (width, height) = if (size != null) {
        // For example, 1440x2560 becomes width 2560 and height 1440.
        max(size.first, size.second) to min(size.first, size.second)
    } else {
        2560 to 1440
    }
    // A chip name is set only for SoC models that start with SA8295 or SA8155.
    val chip = if (soc.startsWith("SA8295")) "8295" else if (soc.startsWith("SA8155")) "8155" else null
    val displayName = run {
        val maker = if (hasAppCenter) {
            "零跑"
        } else {
            // Counts matching getprop lines, ignoring case, and treats non-numeric output as zero.
            // return@run makes the display name the bare model when no maker is recognised.
            val hits = shell.execShell("getprop | grep -ciE 'leapmotor|persist\\.sys\\.lp\\.'", 30).trim().toIntOrNull() ?: 0
            if (hits > 0) "零跑" else if (brand == "Chery") "奇瑞" else return@run model
        }
        // For example, a recognised maker with chip 8155 gives "<maker> 8155 车机".
        if (chip == null) maker + "车机" else "$maker $chip 车机"
    }
    val release = getSystemProperty(shell, "ro.build.version.release")
    val userId = user.toInt()
    // Uses the same rule as chip.
    val socTag = if (soc.startsWith("SA8295")) "8295" else if (soc.startsWith("SA8155")) "8155" else null
    return CarInfo(address, displayName, model, brand, release, sdk, userId, hasAppCenter, socTag, width, height)
}

fun resetAt(index: Int, array: Array<Any?>) {
    // An index past the end is ignored.
    if (index < array.size) {
        array[index] = null
    }
}

// 起点放高 32 位、终点放低 32 位。
fun packTextRange(start: Int, end: Int): Long {
    require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
    require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
    // Masking keeps end in the low half. For example, start 3 and end 7 pack to
    // 0x0000000300000007.
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

// 有正在进行的任务就显示“名字 进度%”，否则用默认文案。
fun taskLabel(tasks: ArrayList<TaskInfo>, fallback: String): String {
    // Only the first running task is shown.
    val running = tasks.firstOrNull { it.status == ImportState.Running }
    if (running != null) {
        val progress = running.progress
        // The fraction is truncated, so 0.456 shows as " 45%".
        val percent = if (progress != null) " " + (progress.toFloat() * 100).toInt() + "%" else ""
        return running.name + percent
    }
    return fallback
}

// 指定类型里还没结束、也不在读取中的任务。
fun pendingTasks(state: UiState, kinds: Set<ImportSource>): ArrayList<TaskInfo> {
    val result = ArrayList<TaskInfo>()
    for (task in state.items) {
        if (kinds.contains(task.source)) {
            val status = task.status
            if (!status.isFinished() && status != ImportState.Reading) {
                result.add(task)
            }
        }
    }
    return result
}

// 清掉车机上残留的临时目录；只认自己建的路径，删成功或路径不认识都从集合里去掉。
fun cleanupLeftovers(shell: AdbConnection, leftovers: MutableSet<String>) {
    for (path in leftovers.toList()) {
        // Paths that don't match are dropped without running rm, so rm never runs on them. The
        // loop walks a copy, which lets it remove entries safely.
        if (!Regex("^/data/local/tmp/(car-apk|paopao-up)-\\d+-\\d+$").matches(path)) {
            leftovers.remove(path)
            continue
        }
        // If rm fails, the path stays in the set, so a later call tries it again.
        val result = runCatching { shell.execShell("rm -rf '$path'", 15) }
        if (result.isSuccess) {
            leftovers.remove(path)
        }
    }
}

// 把选区两端夹到 [0, maxValue]，没变就原样返回。
fun coerceTextRange(range: Long, maxValue: Int): Long {
    // Unpacks in the reverse order of packTextRange: start from the high 32 bits and end from the
    // low 32 bits.
    val start = (range shr 32).toInt()
    val coercedStart = start.coerceIn(0, maxValue)
    val end = (range and 0xffffffffL).toInt()
    val coercedEnd = end.coerceIn(0, maxValue)
    if (coercedStart == start && coercedEnd == end) {
        return range
    }
    // For example, range (2, 50) with maxValue 10 becomes (2, 10).
    return packTextRange(coercedStart, coercedEnd)
}

fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
    // The same reference, including two nulls, counts as equal, and otherwise null sorts before
    // non-null.
    if (first === second) {
        return 0
    }
    if (first == null) {
        return -1
    }
    if (second == null) {
        return 1
    }
    // The unchecked cast assumes both values share a comparable type.
    return (first as Comparable<Any>).compareTo(second)
}

// 连接状态对应的标题和副标题。
fun connectionLabels(car: ConnectionState): Pair<String, String> = when (car) {
    is Searching -> "正在找车机" to "手机和车机连同一个热点即可"
    is Connecting -> if (car.waitingForAllow) {
        "去车机上点「允许」" to "车机弹出了「允许调试」，勾选「始终允许」再点允许"
    } else {
        ("正在连接 " + car.address.host) to "手机和车机连同一个热点即可"
    }
    is Failed -> "没连上车机" to car.message
    is ChooseEvent -> ("找到 " + car.addresses.size + " 台车机") to "点这里选要连的那一台"
    is Connected -> "已连接" to car.info.name
    else -> "连接车机" to "手机和车机连同一个热点，车机打开无线调试"
}

fun equalsValue(first: Int, second: Int): Boolean = first == second
