@file:JvmName("InstallScreenContent")

package app.install

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import app.auth.ui.ShortcutSelector
import app.remote.car.CarHomeScreen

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
    when (stack.last()) {
        Route.Find -> {}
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
