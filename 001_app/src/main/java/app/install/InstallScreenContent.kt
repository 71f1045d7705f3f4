/*
 * Drives the app's whole UI from a back stack of Route values, held in a snapshot list that starts
 * as just Route.Home. InstallScreenContent collects the installer's state and the activity's
 * shared URIs, starts effects keyed on them, and builds each page's action bundles once per
 * installer. It then renders whichever route is on top of the stack. pushTab and popFinishedStep
 * change the stack: pushing skips a route already on top, and popping never removes the last entry
 * and clears the finished tasks of the page being left. While the state holds a notice, a dialog
 * is drawn after the page, whichever page is showing.
 */
@file:JvmName("InstallScreenContent")

package app.install

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.auth.ui.AppIcon
import app.auth.ui.FileActions
import app.auth.ui.PageTitleLambda
import app.auth.ui.S_2
import app.auth.ui.ScreenContentLambda
import app.auth.ui.SelectionButtonLambda
import app.auth.ui.TextStateUpdater
import app.auth.ui.ShortcutSelector
import app.auth.ui.ToolData
import app.auth.ui.WallpaperPager
import app.ui.AppComposables
import app.remote.car.CarHomeScreen
import app.remote.util.RemoteUtilsKt

import com.prinovik.remoteinstall.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 打开一页：已在最上面就不重复压栈。
fun pushTab(stack: SnapshotStateList<Any?>, tab: Route) {
    // Only the top entry is compared, so a route lower in the stack can still be pushed again. For
    // example, [Home, Install] plus Install stays as it is, while [Home, Install] plus Files
    // becomes [Home, Install, Files].
    if (stack.lastOrNull() != tab) {
        stack.add(tab)
    }
}

// 返回：弹出最上面一页，首页始终留在栈底；离开装应用、传壁纸、传文件页时清掉这一页已完成的任务。
fun popFinishedStep(stack: SnapshotStateList<Any?>, ui: UiState, installer: CarInstaller) {
    // With a single entry, nothing is popped and nothing is cleared, so the bottom entry stays.
    if (stack.size > 1) {
        // The removed route decides which task source gets cleared. Home and Find fall into else
        // and return right after being popped, since they own no tasks.
        val source = when (stack.removeAt(stack.lastIndex)) {
            Route.Install -> ImportSource.App
            Route.Wallpaper -> ImportSource.Wallpaper
            Route.Files -> ImportSource.File
            else -> return
        }
        // Only tasks of the left page's source whose status reports isFinished are collected, so
        // running or queued ones survive leaving the page. For example, leaving Files with two
        // finished uploads and one still running passes just those two ids.
        val finished = ui.items.filter { it.source == source && it.status.isFinished }.map { it.id }.toSet()
        // This is the same clearFinished binding with kind 5 that the folders bundle below builds.
        ActionHandler(1, installer, CarInstaller::class.java, "clearFinished", "clearFinished(Ljava/util/Set;)V", 0, 5).invoke(finished)
    }
}

// 整个应用的界面：按返回栈最上面一页显示首页、找车机、装应用、传壁纸、传文件。
@Composable
fun InstallScreenContent(installer: CarInstaller, activity: MainActivity) {
    // Each recomposition reads the latest installer state; the page chosen below and every card
    // follow it.
    val ui by installer.state.collectAsState()
    // The stack is remembered for as long as this composable stays composed. Only its top entry is
    // ever rendered.
    val stack = remember { mutableStateListOf<Any?>(Route.Home) }
    // Rebuilt only when the installer changes. The home tiles reach it through ShortcutSelector
    // kinds 1, 2 and 3.
    val onSelect = remember(installer) { StateReducer(installer, 5, stack) }
    // The effect is relaunched each time ui.running flips, with the current state and activity.
    LaunchedEffect(ui.running) { launch(block = KeepScreenOn(ui, activity, null) as suspend CoroutineScope.() -> Unit) }
    val shared by activity.sharedUris.collectAsState()
    // This effect restarts whenever the shared URI list changes. It receives the stack along with
    // the activity and the installer.
    LaunchedEffect(shared) { launch(block = SearchAndInstall(shared, activity, installer, stack, null) as suspend CoroutineScope.() -> Unit) }
    // 连上车机后离开找车机页，去连接前想去的那一页。
    val searches = remember { mutableIntStateOf(0) }
    // Connected means only that carDetails is non-null. The same flag also gates the wallpaper
    // send button.
    val connected = ui.carDetails != null
    // The effect is keyed on both the connection and the top route, so it reruns when either
    // changes, for example when a car connects while Find is on top.
    LaunchedEffect(connected, stack.last()) { launch(block = CancelSearch(connected, stack, installer, searches, null) as suspend CoroutineScope.() -> Unit) }
    // 装应用页的动作：选来的安装包、重试、停止；内置安装包。
    val actions = remember(installer) {
        // Picked URIs go to addFiles, with the lambda's second argument ignored. retry is bound to
        // retry(long), and stop calls installer.stop() directly. The wallpaper and file bundles
        // below reuse this retry and stop.
        FileActions(
            { uris, _ -> ActionHandler(1, installer, CarInstaller::class.java, "addFiles", "addFiles(Ljava/util/List;)V", 0, 0).invoke(uris) },
            ActionHandler(1, installer, CarInstaller::class.java, "retry", "retry(J)V", 0, 4),
            { installer.stop() },
        )
    }
    // 装应用、传文件页右上角的「+」打开系统的文件选择器，选来的交给这一页的 onFilesPicked。
    val apkPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { actions.onFilesPicked.invoke(it, false) }
    // The tools bundle binds installAsset (kind 1) and shares the install page's retry binding.
    val tools = remember(installer) { ToolData(ActionHandler(1, installer, CarInstaller::class.java, "installAsset", "installAsset(Ljava/lang/String;)V", 0, 1), actions.retry) }
    // 传壁纸页：选来的照片（路径）、传完是否立即换上，照片选择器；传出去的是一批壁纸任务。
    val photos = remember { mutableStateOf(emptyList<String>()) }
    val applyNow = remember { mutableStateOf(true) }
    // Media picked here go to TextStateUpdater kind 1 with the photos state.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { TextStateUpdater(photos, 1).invoke(it) }
    val wallpapers = remember(installer) {
        // Unlike the other bundles, its picked callback is a two-argument importWallpapers(list,
        // flag) binding.
        FileActions(WallpaperTaskHandler(2, installer, CarInstaller::class.java, "importWallpapers", "importWallpapers(Ljava/util/List;Z)V", 0, 0), actions.retry, actions.stop)
    }
    // 传文件页：选来的文件传到车机、目标文件夹、清掉已完成的。
    val files = remember(installer) {
        FileActions(
            { uris, _ -> ActionHandler(1, installer, CarInstaller::class.java, "uploadFiles", "uploadFiles(Ljava/util/List;)V", 0, 2).invoke(uris) },
            actions.retry,
            actions.stop,
        )
    }
    // This launcher is separate from apkPicker, so its results reach the file bundle, not the
    // install one.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { files.onFilesPicked.invoke(it, false) }
    // Binds setDestination (kind 3) and clearFinished (kind 5) once per installer, for the Files
    // page's folder menu.
    val folders = remember(installer) {
        S_2(
            ActionHandler(1, installer, CarInstaller::class.java, "setDestination", "setDestination(Ljava/lang/String;)V", 0, 3),
            ActionHandler(1, installer, CarInstaller::class.java, "clearFinished", "clearFinished(Ljava/util/Set;)V", 0, 5),
        )
    }
    // Back is intercepted only while more than one entry is stacked. With Home alone, back falls
    // through to the activity.
    BackHandler(stack.size > 1) { DeferredAction(stack, ui, installer, 0).invoke() }
    // Any top route without its own branch, Home included, shows the home screen.
    when (stack.last()) {
        Route.Find -> RemoteUtilsKt.connectScreen(
            ui,
            BackPressAction(stack, ui, installer, 1),
            { installer.startScanning() },
            ActionReducer(installer, 1),
            ActionReducer(installer, 2),
            { installer.stopProbe() },
            currentComposer,
            0,
        )
        Route.Install -> {
            // Each page copies its source's tasks into a new ArrayList during this composition.
            val tasks = ArrayList(ui.items.filter { it.source == ImportSource.App })
            val body: @Composable (Any?) -> Unit = { scope ->
                AppComposables.apkSection(ui, tasks, tools)
                if (ui.running) PageTitleLambda(1, actions).invoke(scope, currentComposer, 0)
                ScreenContentLambda(ui, tasks, actions).invoke(currentComposer, 0)
            }
            // This picker offers only the APK MIME type.
            val pick: @Composable () -> Unit = { AppComposables.topBarAction(AppIcon.Plus) { apkPicker.launch(arrayOf("application/vnd.android.package-archive")) } }
            // Each page passes its own BackPressAction kind: Find 1, Install 2, Wallpaper 0 and
            // Files 3.
            AppComposables.pageScaffold("装应用", BackPressAction(stack, ui, installer, 2), null, pick, body)
        }
        Route.Wallpaper -> {
            val tasks = ArrayList(ui.items.filter { it.source == ImportSource.Wallpaper })
            // Any unfinished wallpaper task marks the page busy. The send button is enabled only
            // when a car is connected and the page is not busy.
            val busy = tasks.any { !it.status.isFinished }
            val body: @Composable (Any?) -> Unit = { scope ->
                ui.wallpaper?.let { PageTitleLambda(0, it).invoke(scope, currentComposer, 0) }
                Box(with(scope as ColumnScope) { Modifier.weight(1f, true) }) {
                    WallpaperPager(tasks, tools, ui, busy, launcher, ui.carDetails, photos, applyNow).invoke(scope, currentComposer, 0)
                }
                Box(Modifier.padding(16.dp)) { SelectionButtonLambda(connected && !busy, wallpapers, photos, applyNow).invoke(currentComposer, 0) }
            }
            // The wallpaper page has no top-bar action; photos come through the launcher handed to
            // the pager.
            val noAction: @Composable () -> Unit = {}
            AppComposables.pageScaffold("传壁纸", BackPressAction(stack, ui, installer, 0), null, noAction, body)
        }
        Route.Files -> {
            val tasks = ArrayList(ui.items.filter { it.source == ImportSource.File })
            // This state is remembered inside this branch, so it is discarded when another page
            // replaces Files.
            val menuOpen = remember { mutableStateOf(false) }
            val body: @Composable (Any?) -> Unit = {
                AppComposables.folderMenu(ui.fileDest, menuOpen, folders.b)
                ScreenContentLambda(ui, tasks, files).invoke(currentComposer, 0)
            }
            // Any file type can be picked here, unlike the install page.
            val pick: @Composable () -> Unit = { AppComposables.topBarAction(AppIcon.Plus) { filePicker.launch(arrayOf("*/*")) } }
            AppComposables.pageScaffold("传文件", BackPressAction(stack, ui, installer, 3), null, pick, body)
        }
        else -> CarHomeScreen(
            ui,
            ui.pendingApks,
            open = { source ->
                when (source) {
                    // A null source, which comes from the connection card, goes to SwitchTask kind
                    // 2 with the stack. The three sources map to shortcut kinds 1, 2 and 3.
                    null -> SwitchTask(2, stack).invoke()
                    ImportSource.App -> ShortcutSelector(1, onSelect).invoke()
                    ImportSource.Wallpaper -> ShortcutSelector(2, onSelect).invoke()
                    ImportSource.File -> ShortcutSelector(3, onSelect).invoke()
                }
            },
            onDisconnect = installer::disconnect,
            onSearch = installer::startScanning,
            onGrant = { installer.scheduleSync(true) },
        )
    }
    // 提示框：正文和「知道了」，点了就清掉提示。
    ui.notice?.let { notice ->
        AlertDialog(
            onDismissRequest = installer::clearError,
            confirmButton = { ScreenContent(0, installer).invoke(currentComposer, 0) },
            text = { TextContent(notice, 0).invoke(currentComposer, 0) },
        )
    }
}
