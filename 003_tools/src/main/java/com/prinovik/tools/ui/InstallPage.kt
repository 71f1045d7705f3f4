/*
 * Draws the install and maintenance pages for the target desktop app as Compose UI, and only reads
 * state. Both pages look up the target's package in ToolsUi's inventory and read InstallState.
 * They pass user taps back through Actions callbacks and never change state themselves.
 * InstallPage works out running, installed and failed flags and uses them to pick the header text,
 * main button, banners and step grid, while StepCell draws each step's status. MaintainPage builds
 * its tile list and permission grid from the same inventory and InstallState.perms, and LocalLay's
 * size picks font sizes and column counts everywhere.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinovik.tools.AdbState
import com.prinovik.tools.Brand
import com.prinovik.tools.Edition
import com.prinovik.tools.InstallState
import com.prinovik.tools.Link
import com.prinovik.tools.Page
import com.prinovik.tools.PermGroup
import com.prinovik.tools.Status
import com.prinovik.tools.Step
import com.prinovik.tools.Target
import com.prinovik.tools.ToolsUi

/**
 * 安装页：一张主卡放版本、进度和百分比，下面是主按钮、提示条和安装步骤。
 */
@Composable
fun InstallPage(
    ui: ToolsUi, adb: AdbState, install: InstallState, target: Target, actions: Actions,
) {
    // This check runs before layout or inventory are read, so on an unsupported car only the
    // explanation panel appears, and the return skips every install control.
    if (!Target.supported()) {
        Unsupported(target); return
    }
    val lay = LocalLay.current
    // This is null when the inventory has no entry for the package name, either because the app is
    // not installed or because the inventory has not loaded yet; the subtitle and button label
    // both branch on it.
    val pkg = ui.inventory.packages[target.packageName]
    val running = install.busy
    // Installed here means the current step is Step.Done, not that the inventory has the package,
    // so an app already on the car still shows the install flow until a run finishes.
    val installed = install.step == Step.Done
    // Any non-null error counts as failed, whatever the current step is.
    val failed = install.errorMessage != null
    val compact = lay == Lay.Compact

    // 安装主卡：桌面图标、版本信息和进度。
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(28.dp)).background(C.card)
            .padding(start = 48.dp, end = 56.dp, top = 48.dp, bottom = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(if (compact) 32.dp else 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile is hidden in the compact layout; it is 168 dp in Full and 128 dp otherwise.
        if (!compact) DesktopTile(if (lay == Lay.Full) 168 else 128)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Txt(
                if (installed) "已装好" else "本车将安装",
                26.sp, if (installed) C.greenText else C.mute
            )
            // The version is added only when a release is known: a display name of X with
            // versionName 2.1 shows X 2.1, and without a release only the name shows.
            Txt(
                target.displayName + (install.release?.versionName?.let { " $it" } ?: ""),
                if (lay == Lay.Full) 52.sp else 44.sp, C.text, weight = FontWeight.ExtraBold
            )
            // The first match wins: installed with a known installedVersion, then the version from
            // the inventory package, then a not-installed note if the inventory has loaded, and
            // otherwise only the Android label, because whether the app is installed is still
            // unknown.
            Txt(
                if (installed && install.versionName != null) "车上现在是 ${install.versionName}，权限已自动开好"
                else pkg?.let { "车上现在是 ${it.versionName} · 有新版就覆盖升级，会员、主题和设置都保留" }
                    ?: if (ui.inventory.loaded) "车上还没装 · ${Target.androidVersionLabel()} 自动选这一版"
                    else "${Target.androidVersionLabel()} 自动选这一版",
                28.sp, C.mute, lineHeight = 40.sp
            )
            // 进度条紧跟文字，下面是当前进度说明。
            install.progress?.let {
                // Progress is read as a fraction, so 0.456 shows as 45% here and in the big number
                // because toInt truncates; the label under the bar is optional.
                ProgressBar(it, Modifier.padding(top = 18.dp))
                install.progressText?.let { l -> Txt(l, 24.sp, C.mute) }
            }
        }
        // 安装中用巨大的百分比当主角；紧凑窗口下不显示。
        install.progress?.let { p ->
            if (!compact) Txt(
                "${(p * 100).toInt()}%",
                (if (lay == Lay.Full) 104 else 80).sp, C.greenText, weight = FontWeight.ExtraBold, maxLines = 1
            )
        }
    }
    // 主按钮随状态切换：跑 → 取消；装好 → 打开；失败 → 重试；否则 → 开始安装。
    Row(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val btnW = if (compact) 300.dp else 380.dp
        // Branch order matters. Running wins over both installed and failed, so a retry that still
        // carries an old error shows the cancel button. Installed wins over failed.
        when {
            running -> {
                PlainButton("取消安装", Modifier.width(btnW), onClick = actions.cancelInstall)
                Txt(runningLabel(install, adb), 26.sp, C.mute, modifier = Modifier.weight(1f), maxLines = 2)
            }
            installed -> {
                GreenButton(
                    Brand.text("打开跑跑桌面"), Modifier.width(btnW),
                    onClick = actions.openPaopao
                )
                Txt("权限结果在「维护」里看", 26.sp, C.mute, modifier = Modifier.weight(1f), maxLines = 2)
            }
            // A failure on the Debug step gets no retry button and falls through to the start
            // button, and the ADB banner below sends the user to the native settings instead.
            failed && install.step != Step.Debug -> {
                GreenButton("重试这一步", Modifier.width(btnW), onClick = actions.startInstall)
            }
            else -> {
                // The label shows as a check-and-update action when the inventory already has the
                // package.
                GreenButton(
                    if (pkg != null) "检查更新并安装" else "开始安装",
                    Modifier.width(btnW), onClick = actions.startInstall
                )
                Txt(
                    "一口气跑完；哪步失败就停在哪步，可以重试",
                    26.sp, C.mute, modifier = Modifier.weight(1f), maxLines = 2
                )
            }
        }
    }
    // The error banner shows whenever an error is set, even while running.
    install.errorMessage?.let {
        Banner(it, BannerKind.Warn)
    }
    // 自动改装公签版时给一条提示。
    if (install.editionSwitched) {
        Banner("这台车不允许安装定制版，已自动改装公签版。", BannerKind.Info)
    }
    // 无线 ADB 没连上 → 引到「原生设置」看三步说明。
    if (install.step == Step.Debug && adb.link != Link.Connected && !running) {
        // This shows only on the Debug step, with ADB not connected and nothing running; its
        // button switches to Page.Native.
        Banner(
            "还没连上无线 ADB：先到「原生设置」按三步说明打开。",
            BannerKind.Info,
            "去看看"
        ) { actions.select(Page.Native) }
    }
    SectionLabel("安装步骤", Modifier.padding(top = 28.dp))
    // Every Step entry is shown in declaration order, six per row in Full and three otherwise.
    GridRows(Step.entries, if (lay == Lay.Full) 6 else 3, 20.dp) { step, m ->
        StepCell(step, install, m)
    }
    // 还能换版本时，在安装步骤下面给一行切换链接。
    if (Target.hasEditions() && !running && install.step != Step.Done) {
        // The edition link is hidden while running and after Done, so the edition cannot change
        // mid-run.
        EditionLink(install.edition, actions)
    }
}

/** 本车不支持安装时只说清原因。 */
@Composable
private fun Unsupported(target: Target) {
    // The Android label is read from Target, the same source as the version note on the main card.
    Panel {
        Txt("本车不支持安装 ${target.displayName}", 44.sp, C.text, weight = FontWeight.Bold)
        Txt(
            "${target.displayName} 只支持 Android 11 及以上的车机（8295/8155），" +
                "这台车是 ${Target.androidVersionLabel()}。",
            30.sp, C.mute, lineHeight = 44.sp
        )
    }
}

/**
 * The corner radius is 24% of the size and the icon 55%, so a 168 dp tile gets about 40 dp corners
 * and a 92 dp icon.
 */
@Composable
private fun DesktopTile(size: Int) {
    Box(
        Modifier.size(size.dp).clip(RoundedCornerShape((size * 0.24f).dp))
            .background(Brush.linearGradient(listOf(Color(0xFF3FD38A), Color(0xFF00A2C7)))),
        contentAlignment = Alignment.Center
    ) { Icon(Ico.Desktop, (size * 0.55f).dp, Color.White, 1.7f) }
}

/** 当前已选版本 vs 另一个的对照：右箭头指向会切过去的方向。 */
@Composable
private fun EditionLink(edition: Edition, actions: Actions) {
    // Going back from Custom selects Leap directly, while moving to Custom goes through
    // askCustomEdition and does not select it straight away.
    val custom = edition == Edition.Custom
    Txt(
        if (custom) "当前选的是定制版 · 改回公签版 ›" else "其他版本：定制版 ›",
        26.sp, C.mute,
        modifier = Modifier.padding(top = 12.dp).clip(RoundedCornerShape(16.dp))
            .clickable { if (custom) actions.selectEdition(Edition.Leap) else actions.askCustomEdition() }
            .padding(vertical = 20.dp)
    )
}

/**
 * This is called only while running; the Connect step shows a different text while the ADB link
 * waits for authorization, and steps not listed fall back to a generic wait text.
 */
private fun runningLabel(st: InstallState, adb: AdbState) = when (st.step) {
    Step.Connect -> if (adb.link == Link.WaitingAuth) "等待允许调试…" else "正在连接…"
    Step.Download -> "正在下载…"
    Step.Install -> "正在安装…"
    Step.Grant -> "正在授权…"
    else -> "请稍候…"
}

/** 步骤格：状态文字 + 序号和名称 + 说明；失败的描琥珀边，正在进行的当前步描绿边。 */
@Composable
private fun StepCell(step: Step, st: InstallState, modifier: Modifier) {
    // A step with no entry in statuses is treated as Pending.
    val status = st.statuses[step] ?: Status.Pending
    // The Done step stops counting as current once its status is Done, so a finished run does not
    // outline the last cell.
    val current = step == st.step && !(step == Step.Done && status == Status.Done)
    // The green border needs the step to be current and also either running or failed; an idle
    // current step gets none.
    val active = current && (st.busy || status == Status.Failed)
    val (label, color) = when (status) {
        Status.Done -> "✓ 已完成" to C.greenText
        // A Running step adds the install's overall progress as a percent, not a per-step value.
        Status.Running -> (st.progress?.let { "进行中 ${(it * 100).toInt()}%" } ?: "进行中") to C.greenText
        Status.Skipped -> "跳过" to C.greenText
        Status.Failed -> "没成功" to C.warnText
        else -> "等待" to C.mute
    }
    // Failed gets the amber border even when the step is not current; only active steps get green;
    // every other cell keeps the plain card background with no border.
    val edge = when {
        status == Status.Failed -> C.amber
        active -> C.green
        else -> null
    }
    Column(
        modifier.height(196.dp).clip(RoundedCornerShape(22.dp))
            .background(if (edge != null) C.sel else C.card)
            .then(if (edge != null) Modifier.border(3.dp, edge, RoundedCornerShape(22.dp)) else Modifier)
            .padding(horizontal = 32.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Txt(label, 24.sp, color, weight = FontWeight.SemiBold, maxLines = 1)
        // The ordinal is shifted by one, so the first step reads 1. The name is muted only when
        // the step is Pending and not current.
        Txt(
            "${step.ordinal + 1} ${step.label}",
            32.sp, if (status == Status.Pending && !current) C.mute else C.text,
            weight = FontWeight.Bold, maxLines = 1
        )
        // Debug shows fixed text once Done; other steps show their detail only after leaving
        // Pending or while current, and a missing detail becomes empty.
        Txt(
            when {
                step == Step.Debug && status == Status.Done -> "无线 ADB 已打开"
                status != Status.Pending || current -> st.details[step].orEmpty()
                else -> ""
            },
            22.sp, C.mute, maxLines = 2, lineHeight = 30.sp
        )
    }
}

@Composable
fun MaintainPage(ui: ToolsUi, install: InstallState, target: Target, actions: Actions) {
    val lay = LocalLay.current
    val pkg = ui.inventory.packages[target.packageName]
    // 标题：已装显示版本，没装或没连上时说明情况。
    Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.Bottom) {
        // Title precedence: the installed version first, then a not-installed note after the
        // inventory loads, otherwise a prompt to connect ADB.
        Txt(
            when {
                pkg != null -> "${target.displayName} ${pkg.versionName}"
                ui.inventory.loaded -> Brand.text("车上还没装跑跑桌面")
                else -> Brand.text("连上无线 ADB 后显示跑跑桌面的安装情况")
            },
            if (lay == Lay.Compact) 36.sp else 44.sp, C.text, weight = FontWeight.ExtraBold, maxLines = 2
        )
        // The raw package name appears only in the Full layout.
        if (pkg != null && lay == Lay.Full) {
            Txt(target.packageName, 26.sp, C.mute, maxLines = 1)
        }
    }
    SectionLabel("维护", Modifier.padding(top = 20.dp))
    // Busy follows the install run and disables the regrant and rescue tiles.
    val busy = install.busy
    // 救援：桌面装了且在救援名单里才出现。
    val rescuable = pkg != null && ui.inventory.rescue.contains(target.packageName)
    // 重新授权的标题随安装结果变化。
    val auth = when {
        // A running install wins; after Done, any failed or skipped group switches the title to
        // retrying the missing permissions.
        busy -> "正在授权…"
        install.step == Step.Done && install.permGroups.any { it.status == Status.Failed || it.status == Status.Skipped } -> "补授没拿到的权限"
        pkg != null -> "重开跑跑需要的权限"
        else -> "一键授权"
    }
    // Tiles are composable lambdas that take the cell modifier. The rescue tile is added only when
    // rescuable, so there are two or three tiles, in three columns in Full and one otherwise.
    GridRows(
        buildList<@Composable (Modifier) -> Unit> {
            add {
                // Regrant needs the package to be installed and nothing running.
                TileButton(
                    Ico.Key, auth,
                    if (pkg != null) "调试通道打开后静默重开" else "跑遍 10 项，失败不停",
                    it, enabled = pkg != null && !busy, onClick = actions.regrant
                )
            }
            add {
                // Optimizing is enabled when the inventory has any package, not only the target,
                // and no optimization is running.
                TileButton(
                    Ico.Bolt, if (ui.optimizing) "正在优化…" else "容器应用优化",
                    "预编译装在桌面里的应用，打开更快",
                    it, enabled = !ui.inventory.packages.isEmpty() && !ui.optimizing,
                    onClick = actions.optimizeApps
                )
            }
            if (rescuable) add {
                TileButton(
                    Ico.Lifebuoy, "救援",
                    "桌面打不开、卡在加载时进救援页",
                    it, enabled = !busy,
                    onClick = { actions.openRescue(target.packageName) }
                )
            }
        },
        if (lay == Lay.Full) 3 else 1
    ) { tile, m -> tile(m) }
    SectionLabel("授权情况", Modifier.padding(top = 28.dp))
    // While running, the note replaces the grid even if perms already holds entries.
    if (install.permGroups.isEmpty() || install.busy) {
        Note(
            if (install.busy) "授权完成后显示各项结果" else "点「重新授权」后显示各项权限的结果"
        )
    } else {
        GridRows(install.permGroups, if (lay == Lay.Full) 3 else 1, 20.dp) { group, m ->
            PermCell(group, m)
        }
    }
}

/** 单项权限结果：✓ / ! / – 三态，下面一行灰字说明。 */
@Composable
private fun PermCell(group: PermGroup, modifier: Modifier) {
    Row(
        modifier.height(132.dp).clip(RoundedCornerShape(22.dp)).background(C.card)
            .padding(horizontal = 36.dp),
        horizontalArrangement = Arrangement.spacedBy(26.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Failed is amber and Skipped uses the off colour; every other status, including Done,
        // gets the green check.
        Box(
            Modifier.size(52.dp).clip(CircleShape).background(
                when (group.status) {
                    Status.Failed -> C.amber
                    Status.Skipped -> C.off
                    else -> C.green
                }
            ),
            contentAlignment = Alignment.Center
        ) {
            when (group.status) {
                Status.Failed -> Txt("!", 30.sp, Color.White, weight = FontWeight.Bold)
                // 跳过的用横杠表示。
                Status.Skipped -> Txt("–", 30.sp, C.text, weight = FontWeight.Bold)
                else -> Icon(Ico.Check, 30.dp, Color.White, 3f)
            }
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Txt(group.title, 32.sp, C.text, weight = FontWeight.Bold, maxLines = 1)
            // A failed group adds a hint to regrant and switches to the warning text colour.
            Txt(
                if (group.status == Status.Failed) group.detail + " · 点上面「重新授权」" else group.detail,
                24.sp, if (group.status == Status.Failed) C.warnText else C.mute,
                maxLines = 1
            )
        }
    }
}
