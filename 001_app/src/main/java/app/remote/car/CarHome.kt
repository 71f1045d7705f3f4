// The home screen composables of CarUtils (ConnectionCard, GrantCard, CarHomeScreen, MoreMenu, ActionTile, ActionTiles),
// moved out of CarUtils.kt as they were; they come into the build with the screens.
@file:JvmName("CarUtils")
@file:JvmMultifileClass

package app.remote.car

import androidx.compose.ui.text.font.FontWeight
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
import androidx.compose.runtime.currentComposer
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

import app.install.AdbFileUtils
import app.install.AppKind
import app.install.CarInfo
import app.install.Connected
import app.install.Connecting
import app.install.ConnectionState
import app.install.Failed
import app.install.ImportSource
import app.install.ImportState
import app.install.Searching
import app.install.ShellException
import app.install.TaskInfo
import app.install.UiState

import app.auth.ui.AppIcon
import app.auth.ui.AuthCardContent
import app.auth.ui.LocalColors
import app.auth.ui.textStyle

import app.widgets.AppText
import app.widgets.IconTile
import app.widgets.LineIcon
import app.widgets.SectionCard
import app.widgets.StatusCard
// 连接卡：连上了显示车机信息，没连上显示连接进度，点击去连接。
@Composable
fun ConnectionCard(state: UiState, badgeCount: Int, onConnect: () -> Unit) {
    // A non-null carDetails selects the connected card; the connection state itself is read only
    // in the other branch.
    val car = state.carDetails
    // The connected card has no onClick, so tapping it does not start a new connection.
    if (car != null) {
        // Only the first app of kind Tools is used, and Desktop apps never fill this line. With no
        // Tools app, the card shows the car name alone. A Tools app with versionName 2.1 shows its
        // label, the tools prefix followed by 2.1.
        val tools = state.grants.apps.firstOrNull { it.kind == AppKind.Tools }
        StatusCard(
            title = {
                val colors = LocalColors.current
                Column {
                    AppText(car.name, 14.5.sp, colors.textPrimary, FontWeight.SemiBold)
                    if (tools != null) {
                        AppText(tools.label, 11.sp, colors.textSecondary, maxLines = 1)
                    }
                }
            },
            trailing = {
                if (badgeCount > 0) {
                    // The badge text appears only for a positive count; zero shows nothing.
                    Text(badgeCount.toString(), color = LocalColors.current.accent, style = textStyle(11.sp, FontWeight.Bold))
                }
            },
        )
    } else {
        // connectionLabels turns the connection state into a title and a subtitle pair,
        // destructured here.
        val (title, subtitle) = connectionLabels(state.car)
        StatusCard(
            onClick = onConnect,
            title = {
                val colors = LocalColors.current
                Column {
                    AppText(title, 14.5.sp, colors.textPrimary, FontWeight.SemiBold)
                    AppText(subtitle, 11.sp, colors.textSecondary, maxLines = 1)
                }
            },
            trailing = {
                if (state.car !is Searching) {
                    // The More icon shows in every state except Searching, while the card stays
                    // clickable in all of them.
                    LineIcon(AppIcon.More, 22.dp, LocalColors.current.accent, 3f)
                }
            },
        )
    }
}

/**
 * CarHomeScreen composes this only while carDetails is non-null.
 */
@Composable
fun GrantCard(state: UiState, onGrant: () -> Unit) {
    // SectionCard is given null, and the body runs in its scope so the card content can receive
    // it.
    SectionCard(null) {
        // The grants card body (AuthCardContent kind 0): each app with its steps, the status line, and the button that runs onGrant.
        AuthCardContent(state.grants, state, { onGrant() }, 0).invoke(this, currentComposer, 0)
    }
}

/**
 * Lays out one scrolling column: a header with the menu, the connection card, the grants card only
 * when connected, and then the action tiles.
 */
@Composable
fun CarHomeScreen(
    state: UiState,
    badgeCount: Int,
    open: (ImportSource?) -> Unit,
    onDisconnect: () -> Unit,
    onSearch: () -> Unit,
    onGrant: () -> Unit,
) {
    // The colors are read once from the composition local and reused for the background and the
    // title.
    val colors = LocalColors.current
    // Inset padding is applied before verticalScroll and the horizontal and bottom padding after
    // it, so the bars' insets stay fixed while that padding scrolls with the content.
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
            // The title takes weight 1, so the menu button sits at the right end of the row.
            AppText(stringResource(2131361793), 32.sp, colors.textPrimary, FontWeight.SemiBold, Modifier.weight(1f))
            MoreMenu(state, onDisconnect, onSearch)
        }
        // Remembered per open, so ConnectionCard gets the same lambda across recompositions.
        val onConnect = remember(open) { { open(null) } }
        // badgeCount is passed through unchanged from the caller.
        ConnectionCard(state, badgeCount, onConnect)
        // Grants are shown only once a car is connected.
        if (state.carDetails != null) {
            GrantCard(state, onGrant)
        }
        // The tiles render whether or not a car is connected.
        ActionTiles(state, open)
    }
}

// Java 里的叫法（ConnectListWrapper）：就是 MoreMenu。
@Composable
fun renderConnectScreen(state: UiState, onDisconnect: () -> Any?, onSearch: () -> Any?) =
    MoreMenu(state, { onDisconnect.invoke() }, { onSearch.invoke() })

// Java 里的叫法（ConnectTextWrapper）：就是 ActionTile。
@Composable
fun renderProgressRow(title: String, subtitle: String, icon: AppIcon, modifier: Modifier, highlighted: Boolean = false, badgeCount: Int, onClick: () -> Any?) =
    ActionTile(title, subtitle, icon, modifier, highlighted, badgeCount) { onClick.invoke() }

/**
 * renderConnectScreen forwards here, wrapping its callbacks into Unit lambdas.
 */
@Composable
fun MoreMenu(state: UiState, onDisconnect: () -> Unit, onSearch: () -> Unit) {
    // Expansion is local to this composable and starts closed on each new composition.
    val expanded = remember { mutableStateOf(false) }
    Box {
        val colors = LocalColors.current
        // A 40 dp circular button that only opens the menu; its remembered lambda keeps the click
        // handler the same across recompositions.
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
        // Dismissing the menu closes it without running either callback.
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
            if (state.carDetails != null) {
                // This item is omitted while no car is connected, so the menu then holds only the
                // search item.
                DropdownMenuItem(text = { Text("断开连接") }, onClick = {
                    expanded.value = false
                    onDisconnect()
                })
            }
        }
    }
}

/**
 * renderProgressRow forwards here from Java, wrapping its callback into a Unit lambda.
 */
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
    // The shadow uses this shape, and the clip uses an equal 18 dp shape, so the shadow and the
    // clipped background share their outline.
    val shape = RoundedCornerShape(18.dp)
    // The same 5 percent black is used for both the ambient and spot shadow colors.
    val shadowColor = Color.Black.copy(alpha = 0.05f)
    // The modifier order sets the minimum height, then the shadow outside the clip, then the
    // background and the click, and the 12 dp padding last, so the whole rounded tile, padding
    // included, is clickable.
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
            // The weighted spacer pushes the badge to the right edge, opposite the icon.
            Spacer(Modifier.weight(1f))
            // As on the connection card, a zero count hides the badge.
            if (badgeCount > 0) {
                Text(badgeCount.toString(), color = colors.accent, style = textStyle(11.sp, FontWeight.Bold))
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            AppText(title, 14.5.sp, colors.textPrimary, FontWeight.SemiBold)
            AppText(subtitle, 11.sp, colors.textSecondary, maxLines = 1)
        }
    }
}

// 装应用 / 传壁纸 / 传文件 三个入口，副标题显示正在进行的任务。
@Composable
fun ActionTiles(state: UiState, open: (ImportSource?) -> Unit) {
    // Each source's tasks come from pendingTasks with a one-element set, and each list's size
    // becomes that tile's badge.
    val apps = pendingTasks(state, setOf(ImportSource.App))
    val files = pendingTasks(state, setOf(ImportSource.File))
    val wallpapers = pendingTasks(state, setOf(ImportSource.Wallpaper))
    // With no wallpaper info in the state, the plain hint is used.
    val slots = state.wallpaper
    // used/total is shown only when both are known. Otherwise the plain hint is used.
    val wallpaperHint = if (slots != null) {
        val used = slots.count
        val total = slots.max
        // For example, count 3 and max 10 give the counted hint ending in 3/10.
        val counted = if (used != null && total != null) "我的壁纸 $used/$total" else null
        counted ?: "放进我的壁纸"
    } else {
        "放进我的壁纸"
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // taskLabel is given the tasks and the text to fall back to.
            val appsHint = taskLabel(apps, "选安装包装到车上")
            // Each tile's click lambda is remembered per open, so tiles keep the same handler
            // across recompositions.
            val onApps = remember(open) { { open(ImportSource.App) } }
            // The badge counts all pending tasks. The subtitle names only the first running one.
            ActionTile("装应用", appsHint, AppIcon.Down, Modifier.weight(1f), badgeCount = apps.size, onClick = onApps)
            // The wallpaper tile falls back to the slot-aware hint computed above.
            val wallpapersHint = taskLabel(wallpapers, wallpaperHint)
            val onWallpapers = remember(open) { { open(ImportSource.Wallpaper) } }
            ActionTile("传壁纸", wallpapersHint, AppIcon.Photo, Modifier.weight(1f), badgeCount = wallpapers.size, onClick = onWallpapers)
        }
        // The file tile's fallback names the destination as AdbFileUtils.toDisplayPath renders
        // fileDest.
        val filesHint = taskLabel(files, "放到 " + AdbFileUtils.toDisplayPath(state.fileDest))
        val onFiles = remember(open) { { open(ImportSource.File) } }
        // This tile spans the full width and is the only one passed highlighted as true, with its
        // arguments given by position.
        ActionTile("传文件", filesHint, AppIcon.Folder, Modifier.fillMaxWidth(), true, files.size, onFiles)
    }
}
