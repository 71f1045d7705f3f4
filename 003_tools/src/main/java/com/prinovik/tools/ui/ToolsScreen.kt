/*
 * Draws the tools app's screens: a first-run guide for turning on wireless ADB, a home grid of
 * section cards, section sub-pages with tabs, and a modal confirm dialog. Every screen reads the
 * state objects passed in (ToolsUi, AdbState, InstallState, Target) and reports taps only through
 * the Actions callbacks. Navigation always goes through actions.select with a Page, and a Page's
 * section decides which home card and which tab row it belongs to. NativeRoutes is shared by the
 * guide and the native-settings page, so both change together on CarSettings.isAndroid11.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinovik.tools.AdbState
import com.prinovik.tools.Brand
import com.prinovik.tools.CarSettings
import com.prinovik.tools.Confirm
import com.prinovik.tools.InstallState
import com.prinovik.tools.Link
import com.prinovik.tools.Page
import com.prinovik.tools.Section
import com.prinovik.tools.Target
import com.prinovik.tools.ToolsUi
import com.prinovik.tools.phone.PhoneLink
import com.prinovik.tools.remote.RemoteAdb

/**
 * Numbered step 2, the same as OnboardAdbWifiStep, which covers the other route.
 */
private val OnboardSwitchesStep: @Composable ColumnScope.() -> Unit = {
    StepTitle(2, "打开两个开关")
    OnboardLine("系统 › 开发者选项 › USB 调试，打开")
    OnboardLine("调试 › WiFi ADB（无线 ADB），打开开关")
}

/**
 * Used when CarSettings.isAndroid11 holds. The second text, in C.warnText, tells the user to touch
 * no other button on that page and to press this one again after each reboot, because the car
 * turns wireless debugging off on restart.
 */
private val OnboardAdbWifiStep: @Composable ColumnScope.() -> Unit = {
    StepTitle(2, "只点一个按钮")
    OnboardLine("在英文页面里找到「turn on adb wifi」，点一下")
    Txt(
        "这一页的其他按钮（格式化、恢复出厂测试等）千万不要点。" +
            "车机每次重启后无线调试会自动关掉，需要时再来点一次。",
        26.sp, C.warnText, lineHeight = 38.sp,
    )
}

/** 引导的小节标题：编号 + 标题。 */
@Composable
fun StepTitle(n: Int, title: String) =
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        StepNumber(n)
        Txt(title, 36.sp, C.text, FontWeight.Bold)
    }

/** 引导的一行操作说明。 */
@Composable
fun OnboardLine(text: String) = Txt("· $text", 30.sp, C.text, modifier = Modifier.padding(start = 76.dp), lineHeight = 44.sp)

/** 进原生设置打开无线 ADB 的两步：入口按钮，再按车型说明要点哪里。 */
@Composable
private fun ColumnScope.NativeRoutes(actions: Actions) {
    StepTitle(1, "进原生设置")
    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // Android 11 builds get one button straight to the wireless debugging page. Other builds
        // get two entry routes plus developer options.
        if (CarSettings.isAndroid11) GreenButton("无线调试页", Modifier.width(420.dp), onClick = actions.adbWifiPage)
        else {
            GreenButton("方式一", Modifier.width(300.dp), onClick = actions.wayOne)
            PlainButton("方式二", Modifier.width(300.dp), onClick = actions.wayTwo)
            PlainButton("开发者选项", Modifier.width(360.dp), onClick = actions.devOptions)
        }
    }
    // Uses the same isAndroid11 test as the buttons above, so the step-2 text always matches the
    // entry the user just opened.
    if (CarSettings.isAndroid11) OnboardAdbWifiStep() else OnboardSwitchesStep()
}

/** 第一次打开（还没有写入权限）时的引导：打开无线 ADB，再连上。 */
@Composable
internal fun OnboardingScreen(ui: ToolsUi, adb: AdbState, actions: Actions, modifier: Modifier) {
    // Padding is applied after verticalScroll, so it sits inside the scrolling area and scrolls
    // away with the content.
    Column(modifier.verticalScroll(rememberScrollState()).padding(64.dp), verticalArrangement = Arrangement.spacedBy(28.dp)) {
        Txt(Brand.text("欢迎使用跑跑工具：先打开车机的无线 ADB"), 48.sp, C.text, FontWeight.ExtraBold)
        ui.notice?.let { Banner(it, BannerKind.Info, "知道了", actions.dismissNotice) }
        NativeRoutes(actions)
        StepTitle(3, "回来连接")
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(32.dp)) {
            // Connecting and WaitingAuth both count as busy. The button is then disabled and shows
            // a progress label, so a second connect can't start while one is pending. Idle, Off,
            // Failed and Connected all leave it enabled.
            val busy = adb.link == Link.Connecting || adb.link == Link.WaitingAuth
            GreenButton(if (busy) "正在连接…" else "连接无线 ADB", Modifier.width(460.dp), enabled = !busy, onClick = actions.connect)
            // When adb.message is present, weight(1f) gives it whatever width is left in the row
            // beside the button.
            adb.message?.let { Txt(it, 26.sp, C.warnText, modifier = Modifier.weight(1f)) }
        }
        // Skipping selects Page.Home without connecting.
        PlainButton("先跳过", Modifier.width(300.dp), onClick = { actions.select(Page.Home) })
    }
}

/** 原生设置页：打开无线 ADB 的入口。 */
@Composable
internal fun NativePage(actions: Actions) = Column(verticalArrangement = Arrangement.spacedBy(28.dp)) { NativeRoutes(actions) }

/** 右上角的无线 ADB 状态；没连上时点一下就连。 */
@Composable
private fun AdbChip(adb: AdbState, actions: Actions) = StatusChip(
    when (adb.link) {
        // Each Link value maps to one label. Because this when is an expression, a new Link value
        // won't compile until it gets a label here. The chip kind is Ok only for Connected, Warn
        // for Off and Failed, and Neutral for Connecting, WaitingAuth and Idle. takeIf makes
        // onClick null while connected, so the chip starts a connect only in the other states.
        Link.Connected -> "已连接"
        Link.Connecting -> "正在连接…"
        Link.WaitingAuth -> "等待允许调试…"
        Link.Off -> "无线 ADB 没打开"
        Link.Failed -> "连接失败"
        Link.Idle -> "未连接"
    },
    if (adb.link == Link.Connected) ChipKind.Ok else if (adb.link == Link.Off || adb.link == Link.Failed) ChipKind.Warn else ChipKind.Neutral,
    onClick = actions.connect.takeIf { adb.link != Link.Connected },
)

/**
 * Finds the NavGlyph constant with the same name as the Section. NavGlyph.valueOf throws
 * IllegalArgumentException if a Section has no matching NavGlyph name.
 */
private val Section.glyph get() = NavGlyph.valueOf(name)

/** 首页：标题、提示，以及各区的入口。 */
@Composable
private fun Home(ui: ToolsUi, adb: AdbState, install: InstallState, target: Target, actions: Actions, columns: Int) =
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(64.dp), verticalArrangement = Arrangement.spacedBy(40.dp)) {
        // The weighted title takes all free width, which pins the ADB chip to the right edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Txt(Brand.toolName, 56.sp, C.text, FontWeight.ExtraBold, Modifier.weight(1f))
            AdbChip(adb, actions)
        }
        ui.notice?.let { Banner(it, BannerKind.Info, "知道了", actions.dismissNotice) }
        // GridRows gets every Section and the column count. For each cell it hands back the
        // section and a Modifier m, and the card builds on that modifier.
        GridRows(Section.entries, columns, 32.dp) { section, m ->
            val note = when (section) {
                // While an install is busy, the Desktop card shows the current step label.
                // Otherwise it shows the target's display name, plus the installed versionName
                // when ui.inventory has target.packageName. For example, an installed version 2.1
                // gives "name 2.1", and no entry gives just the name.
                Section.Desktop -> if (install.busy) install.step.label
                    else ui.inventory.packages[target.packageName]?.let { "${target.displayName} ${it.versionName}" } ?: target.displayName
                // About shows a new-version note only when ui.update.available is non-null. Every
                // other section gets an empty note.
                Section.About -> ui.update.available?.let { "有新版 ${it.versionName}" } ?: ""
                else -> ""
            }
            // A tap opens the first Page, in declaration order, whose section matches and which
            // isn't Home. first throws NoSuchElementException for a section that has no such page.
            // clip comes before background so the fill is rounded. clickable comes before padding
            // so the padded area also takes taps.
            Column(
                m.clip(RoundedCornerShape(28.dp)).background(C.card).clickable { actions.select(Page.entries.first { it.section == section && it != Page.Home }) }
                    .padding(44.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                NavIcon(section.glyph, false, 72.dp, C.text, C.card)
                Txt(section.label, 38.sp, C.text, FontWeight.Bold, maxLines = 1)
                Txt(note, 24.sp, C.mute, maxLines = 1)
            }
        }
    }

/**
 * Five cards per row. HomeNarrow below uses two, and nothing else differs.
 */
@Composable
internal fun HomeWide(ui: ToolsUi, adb: AdbState, install: InstallState, target: Target, actions: Actions) =
    Home(ui, adb, install, target, actions, 5)

@Composable
internal fun HomeNarrow(ui: ToolsUi, adb: AdbState, install: InstallState, target: Target, actions: Actions) =
    Home(ui, adb, install, target, actions, 2)

/** 子页：返回、区名、区内标签、连接状态，下面是当前页。 */
@Composable
internal fun SubPage(
    ui: ToolsUi, adb: AdbState, install: InstallState, phone: PhoneLink.State, target: Target, actions: Actions, wide: Boolean,
) = Column(Modifier.fillMaxSize().padding(48.dp), verticalArrangement = Arrangement.spacedBy(32.dp)) {
    // The tabs are the current section's pages that have a tab label, in declaration order.
    // Page.Remote is left out until ui.remoteUnlocked is true.
    val tabs = Page.entries.filter { it.section == ui.page.section && it.tab != null && (it != Page.Remote || ui.remoteUnlocked) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(32.dp)) {
        PlainButton("‹ 返回", Modifier.width(220.dp), onClick = { actions.select(Page.Home) })
        Txt(ui.page.section.label, 44.sp, C.text, FontWeight.ExtraBold, maxLines = 1)
        // The weighted Box fills the gap even when it holds no tabs, keeping AdbChip at the right
        // edge.
        Box(Modifier.weight(1f)) {
            // The tab row appears only with two or more tabs. Tabs are keyed by Page.name and
            // mapped back with Page.valueOf. tab!! can't throw, because the filter kept only pages
            // with a non-null tab.
            if (tabs.size > 1) Segmented(tabs.map { it.name to it.tab!! }, ui.page.name) { actions.select(Page.valueOf(it)) }
        }
        AdbChip(adb, actions)
    }
    ui.notice?.let { Banner(it, BannerKind.Info, "知道了", actions.dismissNotice) }
    // Only the page body scrolls. The header row and banner stay fixed above it, and the body
    // takes the leftover height.
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(28.dp)) {
        when (ui.page) {
            // Page.Home shares the Native body if it ever reaches SubPage.
            Page.Home, Page.Native -> NativePage(actions)
            Page.Install -> InstallPage(ui, adb, install, target, actions)
            Page.Maintain -> MaintainPage(ui, install, target, actions)
            Page.Uninstall -> UninstallPage(ui, adb, actions)
            Page.Keep -> VehiclePage(ui, actions, wide)
            Page.BackKey -> BackKeyPage(ui, actions)
            Page.OemUi -> OemUiPage(ui, actions)
            Page.Apk -> ApkPage(ui, adb, actions)
            Page.Commands -> CommandsPage(phone, adb, actions)
            // This is the only page whose state is collected here, from RemoteAdb.state, instead
            // of being passed in. It therefore redraws whenever that flow's value changes.
            Page.Remote -> RemotePage(RemoteAdb.state.collectAsState().value, adb, actions)
            Page.About -> AboutPage(ui, actions)
        }
    }
}

/** 确认框：说明要做什么，取消或确定。 */
@Composable
internal fun ConfirmDialog(confirm: Confirm, ui: ToolsUi, actions: Actions) {
    // Each Confirm kind yields a title, a body and an OK label. The Uninstall body starts with the
    // package name and adds a line when uninstalling would close this app, and another when the
    // package uses the factory camera package name.
    val (title, body, ok) = when (confirm) {
        is Confirm.Uninstall -> Triple(
            "卸载${confirm.label} ${confirm.version}？",
            buildString {
                append(confirm.pkg)
                if (confirm.killsSelf) append(Brand.text("\n跑跑工具正运行在它里面，卸载后会一起关掉。"))
                if (confirm.factoryCamera) append("\n它用的是原车相机的包名。")
            },
            "卸载",
        )
        is Confirm.RollbackCore -> Triple("退回到 ${confirm.target}？", Brand.text("当前代码不再使用，跑跑工具马上重启。"), "退回")
        is Confirm.ApplyCore -> Triple("新代码 ${confirm.versionName} 已下好", Brand.text("应用后跑跑工具马上重启。"), "重启应用")
        // InstallApk and Update take their details from ui, not from the Confirm. The dialog
        // therefore shows whatever ui.apk and ui.update hold when it is drawn. Update's version
        // falls back to empty when no update is available.
        Confirm.InstallApk -> Triple("安装 ${ui.apk.label} ${ui.apk.versionName}？", ui.apk.packageName, "安装")
        Confirm.CustomEdition -> Triple("改装定制版？", "定制版用的是原车相机的包名 ${Target.CAMERA2}。", "改装定制版")
        Confirm.Update -> Triple("有新版 ${ui.update.available?.versionName.orEmpty()}", ui.update.notes, "更新")
    }
    // Pairs with each branch above. Uninstall wraps actions.uninstall in a lambda to bind
    // confirm.pkg, and the other kinds pass an existing action as is.
    val onOk = when (confirm) {
        is Confirm.Uninstall -> { { actions.uninstall(confirm.pkg) } }
        is Confirm.RollbackCore -> actions.rollbackCore
        is Confirm.ApplyCore -> actions.applyCore
        Confirm.InstallApk -> actions.installApk
        Confirm.CustomEdition -> actions.useCustomEdition
        Confirm.Update -> actions.startUpdate
    }
    // The scrim takes taps so the page under it can't be used while the dialog is open.
    Box(
        Modifier.fillMaxSize().background(C.scrim).clickable(remember { MutableInteractionSource() }, null) {},
        contentAlignment = Alignment.Center,
    ) {
        // The surrounding Box centres the panel at a fixed 1100 dp width.
        Panel(Modifier.width(1100.dp), padding = 56.dp) {
            Txt(title, 44.sp, C.text, FontWeight.ExtraBold)
            // The body line is skipped when empty, for example an update with blank notes.
            if (body.isNotEmpty()) Txt(body, 30.sp, C.mute, lineHeight = 44.sp)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.End)) {
                // Cancel only calls dismissConfirm and runs no action.
                PlainButton("取消", Modifier.width(300.dp), onClick = actions.dismissConfirm)
                // Uninstall and RollbackCore get a plain button in the Danger tone, and every
                // other kind gets the green button.
                val danger = confirm is Confirm.Uninstall || confirm is Confirm.RollbackCore
                if (danger) PlainButton(ok, Modifier.width(360.dp), Tone.Danger, onClick = onOk)
                else GreenButton(ok, Modifier.width(360.dp), onClick = onOk)
            }
        }
    }
}
