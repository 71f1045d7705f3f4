@file:JvmName("InstallScreenContent")

package app.install

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import app.auth.ui.ShortcutSelector
import app.remote.car.CarHomeScreen
import app.remote.util.RemoteUtilsKt

import com.prinovik.remoteinstall.MainActivity

// 打开一页：已在最上面就不重复压栈。
fun pushTab(stack: Q.s_2, tab: Route) {
    if (stack.lastOrNull() != tab) {
        stack.add(tab)
    }
}

// 返回：弹出最上面一页，首页始终留在栈底。
fun popFinishedStep(stack: Q.s_2, ui: UiState, installer: CarInstaller) {
    if (stack.size > 1) {
        stack.removeAt(stack.lastIndex)
    }
}

// 整个应用的界面：按返回栈最上面一页显示首页、找车机、装应用、传壁纸、传文件。
@Composable
fun InstallScreenContent(installer: CarInstaller, activity: MainActivity) {
    val ui by installer.state.collectAsState()
    val stack = remember { Q.s_2(Route.Home) }
    val onSelect = remember(installer) { StateReducer(installer, 5, stack) }
    LaunchedEffect(ui.running) { O1.B_2.q(this, null, 0, KeepScreenOn(ui, activity, null), 3) }
    val shared by activity.sharedUris.collectAsState()
    LaunchedEffect(shared) { O1.B_2.q(this, null, 0, SearchAndInstall(shared, activity, installer, stack, null), 3) }
    // 连上车机后离开找车机页，去连接前想去的那一页。
    val searches = remember { G.g0_2(mutableIntStateOf(0)) }
    val connected = ui.carDetails != null
    LaunchedEffect(connected) { O1.B_2.q(this, null, 0, CancelSearch(connected, stack, installer, searches, null), 3) }
    BackHandler(stack.size > 1) { DeferredAction(stack, ui, installer, 0).e() }
    when (stack.last()) {
        Route.Find -> RemoteUtilsKt.connectScreen(
            ui,
            BackPressAction(stack, ui, installer, 1),
            E1.a_2 { installer.startScanning(); s1.m_2.a },
            ActionReducer(installer, 1),
            ActionReducer(installer, 2),
            E1.a_2 { installer.stopProbe(); s1.m_2.a },
            G.p_2.of(currentComposer),
            0,
        )
        else -> CarHomeScreen(
            ui,
            ui.pendingApks,
            open = { source ->
                when (source) {
                    null -> SwitchTask(2, stack).e()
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
}
