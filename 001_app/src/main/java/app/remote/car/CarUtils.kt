package app.remote.car

import android.view.View
import android.view.inputmethod.ExtractedText

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Collections

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import B.y_2

import C.v_2

import G.F_2
import G.W_2

import O1.w_2

import n.B_2
import n.h0_2
import n.i0_2
import n.j0_2

import p.N_2
import p.k0_2

import app.install.AppKind
import app.install.CarAddress
import app.install.CarFolders
import app.install.CarInfo
import app.install.Connected
import app.install.Connecting
import app.install.ConnectionState
import app.install.Disconnected
import app.install.Failed
import app.install.Found
import app.install.ImportSource
import app.install.ImportState
import app.install.Searching
import app.install.ShellException
import app.install.TaskInfo
import app.install.UiState

import app.shell.ShellSession

import app.auth.ui.AppIcon
import app.auth.ui.LocalColors
import app.auth.ui.textStyle

import app.widgets.AppText
import app.widgets.IconTile
import app.widgets.LineIcon
import app.widgets.SectionCard
import app.widgets.StatusCard

// 读一个车机系统属性（getprop），去掉首尾空白。
fun getSystemProperty(shell: ShellSession, name: String): String = shell.run("getprop $name", 15).trim()

// "INSTALL_*" / "Failure X"——按常见错码给人话 + 留原始尾巴便于排查。
fun formatInstallError(rawStderr: String, installedVersion: String?): String {
    // The first INSTALL_FAILED_* or INSTALL_PARSE_FAILED_* code in the output picks the hint. With
    // no code the message is just "安装失败" plus the tail.
    val err = rawStderr.trim()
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
        // No recognised code means there is no hint, not a generic one.
        null -> null
        else -> if (code.startsWith("INSTALL_PARSE_FAILED")) "APK 损坏或没有签名" else null
    }
    // Keep the last line that mentions Failure or INSTALL_, else the last line. For "Failure
    // [INSTALL_FAILED_OLDER_SDK: ...]" the result is "安装失败：<hint>\nFailure [...]".
    val tail = (err.lines().lastOrNull { "Failure" in it || "INSTALL_" in it } ?: err.lines().lastOrNull().orEmpty())
    // The tail is cut to 300 characters. Blank output adds no second line.
    return listOfNotNull("安装失败", hint).joinToString("：") + (if (tail.isNotBlank()) "\n" + tail.take(300) else "")
}

// 键可能挪了位置：先看原位置，再查键到下标的映射，都找不到就保留原下标。
fun findIndexByKey(index: Int, key: Any?, itemProvider: s.h_2): Int {
    // With a null key or no items, the caller's index comes back unchanged.
    if (key != null && itemProvider.c() != 0) {
        if (index < itemProvider.c() && key == itemProvider.d(index)) {
            return index
        }
        // -1 here means the key is not in the mapping.
        val newIndex = itemProvider.d.c(key)
        if (newIndex != -1) {
            return newIndex
        }
    }
    return index
}

// 沿父 View 往上找第一个挂了 owner 的 View。
fun View.findViewTreeOwner(): l1.f_2? =
    generateSequence(this, l1.g_2.f).mapNotNull(l1.g_2.g).firstOrNull() as l1.f_2?

// 系统的 emoji 一致性集合；拿不到或元素不是 IntArray 就当空集。
fun emojiConsistencySet(): Set<*> {
    try {
        // Reflection is used, so any lookup or invoke failure lands in the catch and gives an
        // empty set.
        val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
            .invoke(null) ?: return Collections.emptySet<Any>()
        val set = result as Set<*>
        // One element that is not an IntArray rejects the whole set, not just that element.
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

fun mimeTypeFor(input: f.e_2): String? = when (input) {
    is f.d_2 -> "image/*"
    is f.c_2 -> null
}

// 取（并缓存）经调度器拦截后的 continuation。
fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> {
    // Any other continuation type is returned as is, without interception.
    val impl = this as? y1.c_2 ?: return this
    var result = impl.f
    // The intercepted result is stored in f, so the interceptor is asked only once per
    // continuation.
    if (result == null) {
        val interceptor = impl.context[ContinuationInterceptor]
        result = if (interceptor != null) T1.g_2(interceptor as w_2, impl) else impl
        impl.f = result
    }
    return result as Continuation<T>
}

/**
 * No locking. Only use it where one thread reads the value.
 */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Kotlin's default lazy is synchronized, so the initializer runs at most once across threads.
 */
fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

fun singletonListOf(element: Any?): List<Any?> = listOf(element)

fun readCarInfo(shell: ShellSession, address: CarAddress): CarInfo {
    // An unset or non-numeric SDK property fails the whole read with code 0.
    val sdk = getSystemProperty(shell, "ro.build.version.sdk").toIntOrNull()
        ?: throw ShellException("读不到车机的安卓版本", 0)
    val user = shell.run("am get-current-user", 30).trim()
    // The user id must be digits only. Other shell output is quoted, cut to 120 characters, in the
    // error.
    if (!Regex("^\\d+$").matches(user)) {
        throw ShellException("读不到车机当前用户：" + user.take(120))
    }
    // 装了零跑应用中心就认定是零跑车机
    val hasAppCenter = shell.run("pm path com.leapmotor.appcenter 2>/dev/null", 30).lines()
        .any { it.trim().startsWith("package:") }
    var model = getSystemProperty(shell, "ro.product.model")
    // An unset property reads as empty, so the label falls back to "车机".
    if (model.isEmpty()) {
        model = "车机"
    }
    val brand = getSystemProperty(shell, "ro.product.brand")
    val soc = getSystemProperty(shell, "ro.soc.model")
    // A failing `wm size` is treated as no output, which selects the default size below.
    val sizeOutput = runCatching { shell.run("wm size", 15) }.getOrDefault("")
    // If several sizes are printed, the last match wins. "Physical size: 1440x2560" gives width
    // 2560 and height 1440.
    val size = Regex("(\\d+)x(\\d+)").findAll(sizeOutput)
        .map { it.groupValues[1].toInt() to it.groupValues[2].toInt() }
        .toList().lastOrNull()
    // 长边当宽、短边当高；读不到按 2560x1440
    val (width, height) = if (size != null) {
        max(size.first, size.second) to min(size.first, size.second)
    } else {
        2560 to 1440
    }
    // Only the SA8295 and SA8155 SoC prefixes get a chip tag. Any other SoC gives a name without
    // one.
    val chip = if (soc.startsWith("SA8295")) "8295" else if (soc.startsWith("SA8155")) "8155" else null
    val displayName = run {
        val maker = if (hasAppCenter) {
            "零跑"
        } else {
            // grep -c prints a count of matching lines. Unparsable output counts as 0.
            val hits = shell.run("getprop | grep -ciE 'leapmotor|persist\\.sys\\.lp\\.'", 30).trim().toIntOrNull() ?: 0
            // Without a known maker, the plain model is the display name, with no "车机" suffix.
            if (hits > 0) "零跑" else if (brand == "Chery") "奇瑞" else return@run model
        }
        if (chip == null) maker + "车机" else "$maker $chip 车机"
    }
    val release = getSystemProperty(shell, "ro.build.version.release")
    val userId = user.toInt()
    // This uses the same prefix rule as chip, so socTag and the chip in displayName always agree.
    val socTag = if (soc.startsWith("SA8295")) "8295" else if (soc.startsWith("SA8155")) "8155" else null
    return CarInfo(address, displayName, model, brand, release, sdk, userId, hasAppCenter, socTag, width, height)
}

// 节点已挂上时，请最近的父容器把 rect（缺省为整个节点）滚进可见区域。
suspend fun runWithSuspendResult(node: q0.l_2, rect: Y.d_2?) {
    if ((node as S.p_2).d.p_3) {
        val coordinates = q0.f_2.s(node)
        val parent: u.a_2? = if (!(node as S.p_2).d.p_3) {
            null
        } else {
            (q0.f_2.j(node, u.h_2.s) as u.a_2?) ?: u.i_2(node)
        }
        parent?.t(coordinates, B.f0_2(rect, 11, coordinates))
    }
}

@Composable
fun Modifier.withScrollGestures(
    state: k0_2,
    orientation: N_2,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: p.m_2,
    interactionSource: q.j_2,
): Modifier {
    val context = LocalContext.current
    val overscrollConfig = j0_2.a.current as i0_2?
    val overscrollEffect: n.k0_2 = if (overscrollConfig != null) {
        // The effect is rebuilt only when the context or the config object changes.
        remember(context, overscrollConfig) { n.m_2(context, overscrollConfig) }
    } else {
        h0_2.f
    }
    val vertical = N_2.Vertical
    return androidx.compose.foundation.gestures.a_2.b(
        then(if (orientation == vertical) B_2.c else B_2.b).then(overscrollEffect.c()),
        state,
        orientation,
        overscrollEffect,
        enabled,
        if (LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != vertical) reverseScrolling else !reverseScrolling,
        flingBehavior,
        interactionSource,
        null,
    )
}

fun resetAt(index: Int, array: Array<Any?>) {
    // An index past the end is ignored rather than throwing.
    if (index < array.size) {
        array[index] = null
    }
}

// 连接卡：连上了显示车机信息，没连上显示连接进度，点击去连接。
@Composable
fun ConnectionCard(state: UiState, badgeCount: Int, onConnect: () -> Unit) {
    val car = state.connectedCar()
    // The connected card has no onClick, so tapping it does not start a new connection.
    if (car != null) {
        val tools = state.grants.apps.firstOrNull { it.kind == AppKind.Tools }
        StatusCard(
            title = {
                val colors = LocalColors.current
                Column {
                    AppText(car.displayName, 14.5.sp, colors.textPrimary, E0.A_2.k)
                    if (tools != null) {
                        AppText(tools.label, 11.sp, colors.textSecondary, maxLines = 1)
                    }
                }
            },
            trailing = {
                if (badgeCount > 0) {
                    Text(badgeCount.toString(), color = LocalColors.current.accent, style = textStyle(11.sp, E0.A_2.l))
                }
            },
        )
    } else {
        val (title, subtitle) = connectionLabels(state.connection)
        StatusCard(
            onClick = onConnect,
            title = {
                val colors = LocalColors.current
                Column {
                    AppText(title, 14.5.sp, colors.textPrimary, E0.A_2.k)
                    AppText(subtitle, 11.sp, colors.textSecondary, maxLines = 1)
                }
            },
            trailing = {
                if (state.connection !is Searching) {
                    LineIcon(AppIcon.More, 22.dp, LocalColors.current.accent, 3f)
                }
            },
        )
    }
}

@Composable
fun StateImage(state: o.o_2, onClick: () -> Unit, modifier: Modifier = Modifier, options: y_2) {
    val value = state.a.value as o.n_2
    if (value !is o.m_2) {
        return
    }
    // The painter is rebuilt only when value changes.
    val painter = remember(value) { o.h_2(a.a_2.R(value.a_3)) }
    o.q_2.c(painter, onClick, modifier, options)
}

@Composable
fun GestureImage(
    state: o.o_2,
    onClick: () -> Unit,
    options: y_2,
    modifier: Modifier = Modifier,
    gesturesEnabled: Boolean,
    overlay: @Composable () -> Unit,
) {
    // The pointer handler is attached only when gestures are enabled.
    val boxModifier = if (gesturesEnabled) Modifier.pointerInput(o.g_2.a, o.e_2(state, null)) else Modifier
    Box(boxModifier, propagateMinConstraints = true) {
        // Later Box children draw on top, so the image sits above the overlay.
        overlay()
        StateImage(state, onClick, options = options)
    }
}

@Composable
fun GrantCard(state: UiState, onGrant: () -> Unit) {
    SectionCard(null) {
        val grants = state.grants
        for (app in grants.apps) {
            // Every app label triggers the same onGrant.
            AppText(app.label, 14.5.sp, LocalColors.current.textPrimary, E0.A_2.k, Modifier.clickable(onClick = onGrant))
        }
    }
}

@Composable
fun CarHomeScreen(
    state: UiState,
    badgeCount: Int,
    open: (ImportSource?) -> Unit,
    onDisconnect: () -> Unit,
    onSearch: () -> Unit,
    onGrant: () -> Unit,
) {
    val colors = LocalColors.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .statusBarsPadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(stringResource(2131361793), 32.sp, colors.textPrimary, E0.A_2.k, Modifier.weight(1f))
            MoreMenu(state, onDisconnect, onSearch)
        }
        // Remembered per open, so ConnectionCard gets the same lambda across recompositions.
        val onConnect = remember(open) { { open(null) } }
        ConnectionCard(state, badgeCount, onConnect)
        // Grants are shown only once a car is connected.
        if (state.connectedCar() != null) {
            GrantCard(state, onGrant)
        }
        ActionTiles(state, open)
    }
}

@Composable
fun LazyListLayout(
    modifier: Modifier,
    state: s.u_2,
    contentPadding: r.J_2,
    reverseLayout: Boolean,
    flingBehavior: p.m_2,
    userScrollEnabled: Boolean,
    beyondBoundsItemCount: Int = 0,
    horizontalAlignment: S.c_2,
    verticalArrangement: r.h_2,
    verticalAlignment: S.h_2? = null,
    horizontalArrangement: r.f_2? = null,
    content: Function1<Any?, Unit>,
) {
    // The provider below is built once per state. Reading content through this State keeps it on
    // the newest lambda.
    val latestContent = rememberUpdatedState(content)
    val itemProviderLambda = remember(state) {
        val scope = s.c_2()
        scope.a = G.d_2.G(Int.MAX_VALUE)
        scope.b = G.d_2.G(Int.MAX_VALUE)
        val intervalContentState = F_2(v_2(latestContent, 1), W_2.g)
        val itemProviderState = F_2(n.o_2(intervalContentState, state, scope, 5), W_2.g)
        itemProviderState::value
    }
    val semanticState = remember(state, true) { s.d_2(state) }
    val coroutineScope = rememberCoroutineScope()
    val graphicsContext = r0.i0_2.e.current
    val stickyHeadersEnabled = !(r0.i0_2.t.current as Boolean)
    val measurePolicy = remember(
        state, contentPadding, reverseLayout, true, horizontalAlignment, verticalAlignment,
        horizontalArrangement, verticalArrangement, graphicsContext, stickyHeadersEnabled,
    ) {
        s.b_2(
            state, contentPadding, reverseLayout, itemProviderLambda, verticalArrangement, horizontalArrangement,
            stickyHeadersEnabled, beyondBoundsItemCount, coroutineScope, graphicsContext, horizontalAlignment,
            verticalAlignment,
        )
    }
    val orientation = N_2.Vertical
    var layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(
        modifier.then(state.k).then(state.l), itemProviderLambda, semanticState, orientation, userScrollEnabled, reverseLayout,
    )
    val beyondBoundsState = remember(state, beyondBoundsItemCount) { s.e_2(state, beyondBoundsItemCount) }
    val layoutDirection = LocalLayoutDirection.current
    // The beyond-bounds and pinned-item modifier is added only when the user can scroll.
    if (userScrollEnabled) {
        val pinnedItems = state.n
        layoutModifier = layoutModifier.then(
            remember(beyondBoundsState, pinnedItems, reverseLayout, layoutDirection, orientation) {
                t.l_2(beyondBoundsState, pinnedItems, reverseLayout, layoutDirection, orientation)
            },
        )
    }
    c1.b_2.l(
        itemProviderLambda,
        layoutModifier.then(state.m_3.i).withScrollGestures(
            state, orientation, userScrollEnabled, reverseLayout, flingBehavior, state.f,
        ),
        state.o,
        measurePolicy,
    )
}

@Composable
fun SaveableStateContainer(content: @Composable (t.I_2) -> Unit) {
    val parentRegistry = P.m_2.a.current as P.k_2?
    val holder = rememberSaveable(
        parentRegistry,
        saver = z.s_2(t.H_2.e, 6, t.G_2(parentRegistry, 1)),
        init = t.J_2(0, parentRegistry),
    ) as t.I_2
    CompositionLocalProvider(P.m_2.a provides holder) {
        content(holder)
    }
}

@Composable
fun MoreMenu(state: UiState, onDisconnect: () -> Unit, onSearch: () -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        val colors = LocalColors.current
        Box(
            Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(colors.surface)
                .clickable(onClick = remember { { expanded.value = true } }),
            contentAlignment = Alignment.Center,
        ) {
            LineIcon(AppIcon.More, 22.dp, colors.accent, 3f)
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = remember { { expanded.value = false } },
        ) {
            // Each item closes the menu before running its callback.
            DropdownMenuItem(text = { Text("重新搜索") }, onClick = {
                expanded.value = false
                onSearch()
            })
            // Disconnect is offered only while a car is connected.
            if (state.connectedCar() != null) {
                DropdownMenuItem(text = { Text("断开连接") }, onClick = {
                    expanded.value = false
                    onDisconnect()
                })
            }
        }
    }
}

// 起点放高 32 位、终点放低 32 位。
fun packTextRange(start: Int, end: Int): Long {
    // Negative positions throw IllegalArgumentException.
    require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
    require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
    // start=3, end=7 gives 0x0000000300000007.
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

@Composable
fun ActionTile(
    title: String,
    subtitle: String,
    icon: AppIcon,
    modifier: Modifier,
    highlighted: Boolean = false,
    badgeCount: Int,
    onClick: () -> Unit,
) {
    val colors = LocalColors.current
    val shape = RoundedCornerShape(18.dp)
    val shadowColor = Color.Black.copy(alpha = 0.05f)
    Column(
        modifier = modifier
            .heightIn(min = 92.dp)
            .shadow(3.dp, shape, ambientColor = shadowColor, spotColor = shadowColor)
            .clip(RoundedCornerShape(18.dp))
            .background(colors.surface)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            IconTile(icon, highlighted)
            Spacer(Modifier.weight(1f))
            if (badgeCount > 0) {
                Text(badgeCount.toString(), color = colors.accent, style = textStyle(11.sp, E0.A_2.l))
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            AppText(title, 14.5.sp, colors.textPrimary, E0.A_2.k)
            AppText(subtitle, 11.sp, colors.textSecondary, maxLines = 1)
        }
    }
}

// 装应用 / 传壁纸 / 传文件 三个入口，副标题显示正在进行的任务。
@Composable
fun ActionTiles(state: UiState, open: (ImportSource?) -> Unit) {
    val apps = pendingTasks(state, setOf(ImportSource.App))
    val files = pendingTasks(state, setOf(ImportSource.File))
    val wallpapers = pendingTasks(state, setOf(ImportSource.Wallpaper))
    val slots = state.wallpaperSlots
    // used/total is shown only when both are known. Otherwise the plain hint is used.
    val wallpaperHint = if (slots != null) {
        val used = slots.used
        val total = slots.total
        val counted = if (used != null && total != null) "我的壁纸 $used/$total" else null
        counted ?: "放进我的壁纸"
    } else {
        "放进我的壁纸"
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            val appsHint = taskLabel(apps, "选安装包装到车上")
            val onApps = remember(open) { { open(ImportSource.App) } }
            // The badge counts all pending tasks. The subtitle names only the first running one.
            ActionTile("装应用", appsHint, AppIcon.Down, Modifier.weight(1f), badgeCount = apps.size, onClick = onApps)
            val wallpapersHint = taskLabel(wallpapers, wallpaperHint)
            val onWallpapers = remember(open) { { open(ImportSource.Wallpaper) } }
            ActionTile("传壁纸", wallpapersHint, AppIcon.Photo, Modifier.weight(1f), badgeCount = wallpapers.size, onClick = onWallpapers)
        }
        val filesHint = taskLabel(files, "放到 " + CarFolders.label(state.targetFolder))
        val onFiles = remember(open) { { open(ImportSource.File) } }
        ActionTile("传文件", filesHint, AppIcon.Folder, Modifier.fillMaxWidth(), true, files.size, onFiles)
    }
}

// 有正在进行的任务就显示“名字 进度%”，否则用默认文案。
fun taskLabel(tasks: ArrayList<TaskInfo>, fallback: String): String {
    // Only the first running task is named. Queued ones only add to the badge.
    val running = tasks.firstOrNull { it.state == ImportState.Running }
    if (running != null) {
        val progress = running.progress
        // Progress is scaled by 100 and truncated: 0.426 gives " 42%". Null progress shows the
        // name alone.
        val percent = if (progress != null) " " + (progress.toFloat() * 100).toInt() + "%" else ""
        return running.name + percent
    }
    return fallback
}

// 指定类型里还没结束、也不在读取中的任务。
fun pendingTasks(state: UiState, kinds: Set<ImportSource>): ArrayList<TaskInfo> {
    val result = ArrayList<TaskInfo>()
    for (task in state.tasks) {
        if (kinds.contains(task.kind)) {
            val status = task.state
            // Tasks still reading are left out even though they are not finished.
            if (!status.isFinished() && status != ImportState.Reading) {
                result.add(task)
            }
        }
    }
    return result
}

// 二分找出包含 index 的区间下标。
fun findIntervalIndex(index: Int, intervals: I.d_2): Int {
    // Starts (a) must be ascending. The result is the interval with start <= index < next start.
    var right = intervals.f - 1
    var left = 0
    while (left < right) {
        // Written this way rather than (left+right)/2 so the sum cannot overflow.
        val middle = (right - left) / 2 + left
        val content = intervals.d
        val middleStart = (content[middle] as t.h_2).a
        if (middleStart == index) {
            return middle
        }
        if (middleStart < index) {
            left = middle + 1
            // middle < right, so left stays in range here. With starts [0,5,9] and index 7, this
            // returns 1.
            if (index < (content[left] as t.h_2).a) {
                return middle
            }
        } else {
            right = middle - 1
        }
    }
    return left
}

fun toExtractedText(value: F0.z_2): ExtractedText {
    val text = ExtractedText()
    val content = value.a.a
    text.text = content
    text.startOffset = 0
    text.partialEndOffset = content.length
    // A partialStartOffset of -1 tells the IME the full text is being sent.
    text.partialStartOffset = -1
    val selection = value.b
    text.selectionStart = z0.G_2.e(selection)
    text.selectionEnd = z0.G_2.d(selection)
    // 没有换行就标成单行
    text.flags = if (!value.a.a.contains('\n')) 1 else 0
    return text
}

// 一直等到所有指针都抬起。
suspend fun awaitAllPointersUp(scope: k0.A_2) {
    var changes = scope.h.v.a as List<k0.s_2>
    // This returns at once if no change has d set. Otherwise it keeps reading Final-pass events
    // until none does.
    while (changes.any { it.d }) {
        changes = (scope.a(k0.j_2.Final) as k0.i_2).a as List<k0.s_2>
    }
}

suspend fun runInPointerScope(scope: k0.C_2, block: Function2<Any?, Any?, Any?>) {
    scope.z0(p.M_2(coroutineContext, block, null))
}

fun buildReadOnly(builder: u1.b_2): u1.b_2 {
    builder.f()
    builder.f = true
    return if (builder.e <= 0) u1.b_2.g else builder
}

/**
 * Infinite max size on the scroll axis throws IllegalStateException with the nesting hint.
 */
internal fun checkScrollConstraints(constraints: Long, n: N_2) { if (n == N_2.Vertical) { check(L0.a_2.g(constraints) != Int.MAX_VALUE) { "Vertically scrollable component was measured with an infinity maximum height constraints, " + "which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll())." + " If you want to add a header before the list of items please add a header as a separate " + "item() before the main items() inside the LazyColumn scope. There are could be other " + "reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, " + "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to " + "remove the source of infinite constraints in the hierarchy above the scrolling container." } } else { check(L0.a_2.h(constraints) != Int.MAX_VALUE) { "Horizontally scrollable component was measured with an infinity maximum width constraints, " + "which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll())." + " If you want to add a header before the list of items please add a header as a separate " + "item() before the main items() inside the LazyRow scope. There are could be other " + "reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, " + "you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to " + "remove the source of infinite constraints in the hierarchy above the scrolling container." } } }

// 清掉车机上残留的临时目录；只认自己建的路径，删成功或路径不认识都从集合里去掉。
fun cleanupLeftovers(shell: ShellSession, leftovers: MutableSet<String>) {
    // The loop runs over a copy, so removing from leftovers inside it is allowed.
    for (path in leftovers.toList()) {
        // Unmatched paths are dropped without running rm. The pattern excludes quotes, so the
        // quoted rm argument stays one path.
        if (!Regex("^/data/local/tmp/(car-apk|paopao-up)-\\d+-\\d+$").matches(path)) {
            leftovers.remove(path)
            continue
        }
        val result = runCatching { shell.run("rm -rf '$path'", 15) }
        // A failed rm keeps the path so a later call retries it.
        if (result.isSuccess) {
            leftovers.remove(path)
        }
    }
}

// 把选区两端夹到 [0, maxValue]，没变就原样返回。
fun coerceTextRange(range: Long, maxValue: Int): Long {
    // The high 32 bits hold start and the low 32 bits hold end, matching packTextRange.
    val start = (range shr 32).toInt()
    val coercedStart = start.coerceIn(0, maxValue)
    val end = (range and 0xffffffffL).toInt()
    val coercedEnd = end.coerceIn(0, maxValue)
    // Returning the same Long when nothing changed avoids repacking. Start 5, end 20 with maxValue
    // 10 becomes (5, 10).
    if (coercedStart == start && coercedEnd == end) {
        return range
    }
    return packTextRange(coercedStart, coercedEnd)
}

@Composable
fun collectInteractionState(interactionSource: q.j_2): State<Boolean> {
    val state = remember { mutableStateOf(false) }
    // Collection restarts whenever the interaction source changes.
    LaunchedEffect(interactionSource, q.f_2(interactionSource, state, null))
    return state
}

fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
    // The same reference, including both null, compares equal before any null check.
    if (first === second) {
        return 0
    }
    // Null sorts before any value.
    if (first == null) {
        return -1
    }
    if (second == null) {
        return 1
    }
    return (first as Comparable<Any>).compareTo(second)
}

// 连接状态对应的标题和副标题。
fun connectionLabels(car: ConnectionState): Pair<String, String> = when (car) {
    is Searching -> "正在找车机" to "手机和车机连同一个热点即可"
    is Connecting -> if (car.awaitingApproval) {
        "去车机上点「允许」" to "车机弹出了「允许调试」，勾选「始终允许」再点允许"
    } else {
        ("正在连接 " + car.address.host) to "手机和车机连同一个热点即可"
    }
    is Failed -> "没连上车机" to car.reason
    is Found -> ("找到 " + car.cars.size + " 台车机") to "点这里选要连的那一台"
    Disconnected -> "连接车机" to "手机和车机连同一个热点，车机打开无线调试"
    is Connected -> "已连接" to car.info.displayName
}

fun Function2<Any?, Any?, Any?>.createUninterceptedCoroutine(
    receiver: Continuation<*>,
    completion: Continuation<*>,
): Continuation<*> {
    // This type builds its own coroutine. Other lambdas are wrapped according to whether the
    // completion has an empty context.
    if (this is y1.a_2) {
        return (this as y1.a_2).b(receiver, completion)
    }
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        x1.b_2(this, completion, receiver)
    } else {
        x1.c_2(completion, context, this, receiver)
    }
}

fun equalsValue(first: Int, second: Int): Boolean = first == second
