/*
 * Draws four tool pages in Compose: uninstalling packages, sending commands from a phone by QR
 * code, keeping the car head unit's services alive, and installing an APK. Each page reads state
 * objects passed in (ToolsUi, AdbState, PhoneLink.State). User taps are handed to callbacks in
 * Actions rather than handled here. Pages that depend on wireless ADB check the link state. The
 * uninstall page falls back to a connect card until the inventory has loaded, while the command
 * and APK pages only note that the connection is made at run time. The command page encodes the
 * phone URL as a QR bitmap with ZXing. The dock slider keeps a local percentage while it is
 * dragged and commits a 0–255 value on release.
 */
package com.prinovik.tools.ui

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import com.prinovik.tools.AdbState
import com.prinovik.tools.Brand
import com.prinovik.tools.CarSettings
import com.prinovik.tools.InstallFlow
import com.prinovik.tools.Link
import com.prinovik.tools.Target
import com.prinovik.tools.ToolsUi
import com.prinovik.tools.hotspot.Hotspot
import com.prinovik.tools.phone.Batch
import com.prinovik.tools.phone.Cmd
import com.prinovik.tools.phone.PhoneLink
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

// ─────────────────────────────────────────────────────────────────────────────
// 卸载
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun UninstallPage(ui: ToolsUi, adb: AdbState, actions: Actions) {
    // Until the inventory has loaded, the package list means nothing, so only the connect card is
    // shown and the function returns before any row is built.
    if (!ui.inventory.loaded) {
        NeedAdb(adb, Brand.text("连上无线 ADB 后，这里会列出车上装着的跑跑桌面。"), actions)
        return
    }

    // Each pair in Target.UNINSTALLABLE is destructured into package name and label and becomes
    // one composable lambda, giving one Group row per target.
    Group(rows = Target.UNINSTALLABLE.map { (pkg, label) ->
        {
            // Null means the package is absent from the inventory. A non-null entry supplies the
            // versionName shown below.
            val present = ui.inventory.packages[pkg]
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 160.dp)
                    .padding(horizontal = 40.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(40.dp),
            ) {
                // Label precedence is: an uninstall of this package in progress, then not
                // installed, then the normal label. The button is enabled only if the package is
                // present and no uninstall of any package is running, so a second uninstall cannot
                // start while one is underway.
                SecondaryButton(
                    text = when {
                        ui.uninstalling == pkg -> "正在卸载…"
                        present == null -> "未安装"
                        else -> "卸载"
                    },
                    modifier = Modifier.width(280.dp),
                    tone = Tone.Danger,
                    enabled = present != null && ui.uninstalling == null,
                    onClick = { actions.askUninstall(pkg) },
                )

                Column(modifier = Modifier.weight(1f)) {
                    Txt(label, 36.sp, if (present == null) C.faint else C.text, FontWeight.Bold)
                    Txt(
                        text = buildString {
                            // For example, an installed version 1.2 shows "1.2 · <package>", and
                            // an absent package shows the package name alone.
                            if (present != null) append(present.versionName).append(" · ")
                            append(pkg)
                        },
                        size = 26.sp,
                        color = C.sub,
                        modifier = Modifier.padding(top = 6.dp),
                        maxLines = 1,
                    )
                }
            }
        }
    })

    // Branded builds pass the first sentence through Brand.text and drop the second sentence.
    // Unbranded builds show both sentences as literal text.
    GroupFooter(if (Brand.isBranded)
        Brand.text("卸载会清空跑跑桌面的会员登录、主题、设置和装在里面的应用。")
    else
        "卸载会清空跑跑桌面的会员登录、主题、设置和装在里面的应用。" +
        "定制版占用的是原车相机包，原车自带相机的，卸载后恢复原车相机。" ,
    )
}

/**
 * Connect card shown by pages that need ADB. While the link is Connecting or WaitingAuth, the
 * button is relabeled and disabled, so connect is not triggered again until that attempt settles.
 * adb.message, when present, appears as a warning under the caller's text.
 */
@Composable
private fun NeedAdb(adb: AdbState, text: String, actions: Actions) {
    Card(padding = 56.dp) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(48.dp)) {
            PrimaryButton(
                text = if (adb.link == Link.Connecting || adb.link == Link.WaitingAuth) "正在连接…" else "连接无线 ADB",
                enabled = adb.link != Link.Connecting && adb.link != Link.WaitingAuth,
                onClick = actions.connect,
                modifier = Modifier.width(460.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                Txt(text, 32.sp, C.text, lineHeight = 46.sp)
                adb.message?.let { Txt(it, 26.sp, C.warnText, modifier = Modifier.padding(top = 12.dp)) }
                // The setup hint branches on CarSettings.isAndroid11, because the home page offers
                // different entry points for turning on wireless ADB on those systems.
                Txt(
                    text = if (CarSettings.isAndroid11)
                        "还没打开无线 ADB：回首页点「无线调试页」，只点「turn on adb wifi」"
                    else
                        "还没打开无线 ADB：回首页点「方式一 / 方式二」进原生设置 › 调试 › 无线 ADB",
                    size = 26.sp,
                    color = C.sub,
                    modifier = Modifier.padding(top = 12.dp),
                    lineHeight = 38.sp,
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// 手机扫码
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun CommandsPage(phone: PhoneLink.State, adb: AdbState, actions: Actions) {
    // 二维码内容：第一个地址 + 端口 + token。
    val url = phone.addresses.firstOrNull()?.let { "http://$it:${phone.port}/${phone.token}" }

    Card(padding = 56.dp) {
        Row(horizontalArrangement = Arrangement.spacedBy(56.dp), verticalAlignment = Alignment.CenterVertically) {

            // With no LAN address there is no URL. A placeholder of the same 400dp size takes the
            // QR code's place, so the layout does not shift when an address appears.
            if (url != null) {
                QrCode(url, modifier = Modifier.size(400.dp))
            } else {
                Box(
                    modifier = Modifier
                        .size(400.dp)
                        .clip(RoundedCornerShape(32.dp))
                        .background(C.fill),
                    contentAlignment = Alignment.Center,
                ) { Txt("等车机连上\nWiFi 或热点…", 30.sp, C.sub, align = TextAlign.Center) }
            }

            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Txt("手机扫码，在手机上写命令", 44.sp, C.text, FontWeight.Bold)
                Txt(
                    "手机和车机要连同一个热点或 WiFi。也可以在手机浏览器输入：",
                    size = 28.sp,
                    color = C.sub,
                    lineHeight = 40.sp,
                )
                // The full URL, with scheme, is shown for typing into a browser. A null URL shows
                // the no-address text instead.
                Txt(url ?: "（暂时没有局域网地址）", size = 38.sp, color = C.link, mono = true)
                if (phone.addresses.size > 1) {
                    Txt(
                        text = "连不上可以试试：" + phone.addresses
                            .drop(1).joinToString("、") { "$it:${phone.port}/${phone.token}" },
                        size = 24.sp,
                        color = C.sub,
                    )
                }
                Txt(
                    text = "10 分钟没人用会换新二维码；车机上点「执行」后才会运行",
                    size = 24.sp,
                    color = C.faint,
                )
                // Any state other than Connected, including Connecting, shows the reminder that
                // running commands needs ADB.
                if (adb.link != Link.Connected) {
                    Txt("执行命令要用无线 ADB，执行时会自动连接", 24.sp, C.warnText)
                }
            }
        }
    }

    // receiving holds the name of a file currently arriving. Null hides the banner.
    phone.receiving?.let { Banner("正在接收手机传来的文件：$it", BannerKind.Info) }

    // files maps each name to its byte count. Sizes are converted with InstallFlow.mb and joined
    // into a single footer line.
    if (phone.files.isNotEmpty()) {
        GroupFooter("手机传来的文件：" + phone.files.entries.joinToString("、") { (name, bytes) ->
            "$name（${InstallFlow.mb(bytes)} MB）"
        }, color = C.sub)
    }

    phone.batch?.let { BatchCard(it, actions) }
}

/** 手机发来的一批命令，车机上确认后才执行。 */
@Composable
private fun BatchCard(batch: Batch, actions: Actions) {
    // The Pending state drives both the blue background and whether the run/reject buttons appear.
    val pending = batch.state == Batch.State.Pending

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(44.dp))
            .background(if (pending) C.blueBg else C.card)
            .padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            if (pending) {
                // The button label carries the command count, for example "执行 3 条" for a
                // three-command batch.
                PrimaryButton("执行 ${batch.commands.size} 条", modifier = Modifier.width(360.dp), height = 108.dp, fontSize = 32.sp, onClick = actions.runBatch)
                SecondaryButton("拒绝", modifier = Modifier.width(220.dp), tone = Tone.Normal, height = 108.dp, onClick = actions.rejectBatch)
            }
            // The when is used as an expression, so it must cover every Batch.State. Adding a
            // state breaks compilation here until it gets a message. The start padding is applied
            // only when the buttons precede the text.
            Txt(
                text = when (batch.state) {
                    Batch.State.Pending -> "手机发来 ${batch.commands.size} 条命令，确认后依次执行"
                    Batch.State.Running -> "正在执行…"
                    Batch.State.Done -> "执行完了，结果已回传手机"
                    Batch.State.Rejected -> "已拒绝，没有执行"
                },
                size = 32.sp,
                color = C.text,
                weight = FontWeight.Bold,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = if (pending) 16.dp else 0.dp),
            )
        }

        // 确认之前列出整批命令，特殊命令后面加上说明。
        val listing = if (pending) {
            // Commands are numbered from 1, and the note depends on the Cmd subtype. For example,
            // a third command that is a Cmd.Install with raw "install a.apk" lists as "3  install
            // a.apk  （安装手机传来的 APK）". Once the batch is no longer pending, the run output replaces
            // this list, and an empty output shows "…".
            batch.commands.mapIndexed { i, cmd ->
                val note = when (cmd) {
                    is Cmd.Unsupported -> "  （不支持：${cmd.reason}）"
                    is Cmd.Push -> "  （推送手机传来的文件）"
                    is Cmd.Install -> "  （安装手机传来的 APK）"
                    is Cmd.Pull -> "  （把车机文件传给手机下载）"
                    else -> ""
                }
                "${i + 1}  ${cmd.raw}$note"
            }.joinToString("\n")
        } else batch.output.ifEmpty { "…" }

        // 内容变长时自动滚到底。
        val scroll = rememberScrollState()
        // Keyed on the listing length, so the effect reruns each time the text grows or shrinks
        // and jumps to the current maximum scroll offset.
        LaunchedEffect(listing.length) { scroll.scrollTo(scroll.maxValue) }

        // heightIn(max) together with verticalScroll lets the box grow with its content up to
        // 640dp, then scroll inside. Because only the tail of the text is shown, the newest output
        // stays reachable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 640.dp)
                .clip(RoundedCornerShape(28.dp))
                .background(C.inset)
                .verticalScroll(scroll)
                .padding(32.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // 只显示最后 60000 个字符。
            Txt(listing.takeLast(60_000), size = 24.sp, color = C.text, lineHeight = 36.sp, mono = true)
        }
    }
}

/** 把 [content] 编码成二维码显示：白底，像素不做平滑。 */
@Composable
private fun QrCode(content: String, modifier: Modifier, padding: Dp = 24.dp) {
    // remember(content) re-encodes only when the URL changes. Encoder.encode at level M picks the
    // matrix size. Each module becomes exactly one pixel, so the bitmap is tiny and relies on
    // scaling.
    val bitmap = remember(content) {
        val matrix = Encoder.encode(content, ErrorCorrectionLevel.M).matrix
        val w = matrix.width
        val h = matrix.height
        // Pixels are in row-major order: index i maps to column i % w and row i / w. For example,
        // with w = 25, i = 27 is column 2, row 1. A matrix value of 1 marks a dark module.
        val pixels = IntArray(w * h) { i ->
            if (matrix.get(i % w, i / w).toInt() == 1) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        }
        // The white background and padding from the Box surround the code with a light margin,
        // which scanners need around the modules.
        Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(32.dp))
            .background(Color.White)
            .padding(padding),
        contentAlignment = Alignment.TopStart,
    ) {
        // The small bitmap is stretched to fill the padded box. With FilterQuality.None, module
        // edges stay hard instead of blurring.
        Image(
            bitmap = bitmap,
            contentDescription = "二维码",
            modifier = Modifier.fillMaxSize(),
            filterQuality = FilterQuality.None,
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// 车机保活
// ─────────────────────────────────────────────────────────────────────────────

/** 车机保活页；[wide] 时两栏并排。 */
@Composable
fun VehiclePage(ui: ToolsUi, actions: Actions, wide: Boolean) {
    // In the wide layout, the keep-alive groups and the hotspot/dock groups share the width
    // equally. Otherwise they stack in one column, keep-alive first.
    if (wide) {
        Row(horizontalArrangement = Arrangement.spacedBy(64.dp), verticalAlignment = Alignment.Top) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(20.dp)) {
                KeepAliveGroups(ui, actions)
            }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(20.dp)) {
                HotspotAndDockGroups(ui, actions)
            }
        }
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
            KeepAliveGroups(ui, actions)
            HotspotAndDockGroups(ui, actions)
        }
    }

    GroupFooter(buildString {
        append("车机重启后打开一次本工具即可恢复；无线调试被关了要先打开。")
        // The extra line appears only when ui.local.inContainer is true.
        if (ui.local.inContainer) append(Brand.text("\n现在是在跑跑桌面里运行：要把跑跑工具装在原车上才能用。"))
    })
}

@Composable
private fun KeepAliveGroups(ui: ToolsUi, actions: Actions) {
    val hotspot = ui.hotspot

    // 熄火后车机会强停跑跑桌面，醒车时自动拉起。
    GroupHeader(Brand.text("跑跑桌面保活"))
    Group(rows = listOf {
        ListRow(
            title = Brand.text("醒车拉起跑跑桌面"),
            value = when {
                !hotspot.wakeNeeded -> "本车不需要"
                hotspot.wakeActive -> "运行中"
                hotspot.wake -> "等待恢复 · 打开本工具和无线调试后会再拉起"
                else -> "已关闭"
            },
            valueColor = if (hotspot.wakeActive) C.okText else C.sub,
            trailing = KeepAliveWakeContent(hotspot, actions),
        )
    })
    GroupFooter(Brand.text("熄火后车机会强停跑跑桌面，开着这项醒车时自动拉起来。"))

    // protectMessage, when present, is shown as a separate footer.
    hotspot.protectMessage?.let { GroupFooter("被车机系统禁用过：$it", color = C.sub) }
    if (hotspot.badEntry) {
        GroupFooter(Brand.text("原车底栏里的跑跑桌面图标坏了，点了没反应：进底栏编辑把它删掉，再从应用列表拖一个能打开的进去"), color = C.warnText)
    }

    val inContainer = ui.local.inContainer
    GroupHeader("USB 调试", modifier = Modifier.padding(top = 36.dp))
    Group(rows = listOf {
        ListRow(
            title = "保持 USB 调试开启",
            value = when {
                inContainer -> "要装在原车上才能用"
                !hotspot.keepAdb -> "已关闭"
                !ui.local.selfGranted -> "还没有写入权限 · 先连一次无线 ADB"
                else -> "USB 调试现在" + (if (hotspot.adbOn) "开着" else "关着")
            },
            valueColor = if (hotspot.keepAdb && hotspot.adbOn && ui.local.selfGranted) C.okText else C.sub,
            trailing = KeepAliveAdbContent(hotspot, inContainer, actions),
        )
    })

    // adbMessage is used only while keepAdb and selfGranted are both true. Otherwise takeIf yields
    // null and the default explanation is shown.
    GroupFooter(
        hotspot.adbMessage?.takeIf { hotspot.keepAdb && ui.local.selfGranted }
            ?: "打开本工具和开机时检查，固件升级后被关掉会自动补开。",
    )
}

@Composable
private fun HotspotAndDockGroups(ui: ToolsUi, actions: Actions) {
    val hotspot = ui.hotspot
    // Build.VERSION_CODES.R is API 30 (Android 11). Below that, the hotspot monitor and manual
    // check are unavailable.
    val newSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    GroupHeader("热点")
    Group(rows = listOf(
        {
            ListRow(
                title = "后台保持热点开启",
                value = when {
                    !newSdk -> "需要 Android 11 及以上系统"
                    hotspot.monitorActive -> "运行中"
                    hotspot.auto -> "等待恢复 · 打开本工具会再拉起"
                    else -> "已关闭"
                },
                valueColor = if (hotspot.monitorActive) C.okText else C.sub,
                trailing = HotspotAndDockGroupsContent(hotspot, newSdk, actions),
            )
        },
        {
            ListRow(
                title = if (hotspot.running) "正在检查…" else "立即检查热点",
                value = buildString {
                    // A time of 0 means no check has happened yet, so the timestamp and separator
                    // are skipped. Otherwise the time is formatted as MM-dd HH:mm before the
                    // message.
                    if (hotspot.time != 0L) append(SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(hotspot.time))).append(" · ")
                    append(hotspot.message ?: "还没检查过")
                },
                titleColor = C.link,
                enabled = newSdk && !hotspot.running,
                onClick = actions.checkHotspot,
            )
        },
    ))
    GroupFooter("仅新款有网车型可用。")

    // The dock group appears only when hotspot.dockGlassSupported is true.
    if (hotspot.dockGlassSupported) DockAlphaGroup(hotspot.dockAlpha, ui.local.selfGranted, actions.setDockAlpha)
}

/**
 * alpha is the stored 0–255 value. The screen shows a percentage. For example, alpha 115 becomes
 * 115 × 100 / 255 ≈ 45.1, displayed as "45%". Because dragging is remembered with alpha as its
 * key, a new alpha from outside resets the displayed value.
 */
@Composable
private fun DockAlphaGroup(alpha: Int, selfGranted: Boolean, onSet: (Int) -> Unit) {
    // 拖动时只改屏幕上的百分比，松手才提交；alpha 变了就按新值重新对齐。
    var dragging by remember(alpha) { mutableFloatStateOf(alpha * 100f / 255f) }

    GroupHeader("原车底栏", modifier = Modifier.padding(top = 36.dp))
    Group(rows = listOf(
        {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, top = 36.dp, end = 40.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Txt("底色浓度", 34.sp, if (selfGranted) C.text else C.faint, FontWeight.Medium, modifier = Modifier.weight(1f))
                    Txt("${dragging.roundToInt()}%", 34.sp, C.link, FontWeight.Medium)
                }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(28.dp)) {
                    Txt("通透", 26.sp, C.sub)
                    // 0–100 分成 20 段，一挡 5%。
                    val state = remember { SliderState(dragging, 19, 0f..100f) }
                    state.value = dragging
                    Slider(
                        state = state,
                        onValueChange = { dragging = it },
                        onValueChangeFinished = { onSet((dragging * 255f / 100f).roundToInt()) },
                        enabled = selfGranted,
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = C.blue,
                            activeTickColor = Color.Transparent,
                            inactiveTrackColor = C.fill,
                            inactiveTickColor = Color.Transparent,
                        ),
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(CircleShape)
                                    .background(if (selfGranted) Color.White else C.faint),
                            )
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(96.dp),
                    )
                    Txt("实心", 26.sp, C.sub)
                }
            }
        },
        {
            // Disabled without write permission or when alpha already equals
            // Hotspot.DEFAULT_ALPHA.
            ListRow(
                title = "恢复默认 45%",
                titleColor = C.link,
                enabled = selfGranted && alpha != Hotspot.DEFAULT_ALPHA,
                onClick = { onSet(Hotspot.DEFAULT_ALPHA) },
            )
        },
    ))
    GroupFooter(if (selfGranted)
        "松手生效，原车底栏会闪一下日夜。"
    else "还没有写入权限 · 先连一次无线 ADB",
    )
}

// ─────────────────────────────────────────────────────────────────────────────
// 安装程序
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun ApkPage(ui: ToolsUi, adb: AdbState, actions: Actions) {
    val apk = ui.apk

    Card(padding = 56.dp) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(56.dp)) {
            Column(modifier = Modifier.width(460.dp), verticalArrangement = Arrangement.spacedBy(20.dp)) {
                // "Installing" appears only when busy with a file selected. A busy state without a
                // file just disables the button. Installing needs a file and no job in progress.
                PrimaryButton(
                    text = if (apk.busy && apk.file != null) "正在安装…" else "安装到本机",
                    enabled = apk.file != null && !apk.busy,
                    onClick = actions.askInstallApk,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Picking is blocked while busy so the selected file cannot change mid-install.
                SecondaryButton(
                    text = if (apk.file == null) "选择 APK" else "换一个 APK",
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !apk.busy,
                    onClick = actions.pickApk,
                )
            }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                // With a file, its label, package and version are shown. Without a file and not
                // busy, the hint is shown. A busy state without a file shows only the progress
                // below.
                if (apk.file != null) {
                    Txt(apk.label, 52.sp, C.text, FontWeight.Bold)
                    Txt(apk.packageName, 28.sp, C.sub, modifier = Modifier.padding(top = 8.dp))
                    Txt(
                        "版本 ${apk.versionName}（${apk.versionCode}）· ${InstallFlow.mb(apk.sizeBytes)} MB",
                        size = 28.sp,
                        color = C.sub,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                } else if (!apk.busy) {
                    Txt("还没选 APK", 44.sp, C.faint, FontWeight.Bold)
                    Txt(
                        "从 U 盘或本机存储里选一个安装包，经无线 ADB 装到车机当前用户",
                        size = 28.sp,
                        color = C.sub,
                        modifier = Modifier.padding(top = 8.dp),
                        lineHeight = 40.sp,
                    )
                }

                if (apk.busy) {
                    // progress and progressLabel are nullable independently, so either can appear
                    // without the other.
                    apk.progress?.let { ProgressBar(it, modifier = Modifier.padding(top = 24.dp)) }
                    apk.progressLabel?.let { Txt(it, 26.sp, C.sub, modifier = Modifier.padding(top = 12.dp)) }
                }
            }
        }
    }

    // result and error are separate fields, so both banners can appear together.
    apk.result?.let { Banner(it, BannerKind.Info) }
    apk.error?.let { Banner(it, BannerKind.Warn) }

    if (adb.link != Link.Connected) {
        GroupFooter("安装要用无线 ADB，点安装时会自动连接。")
    }
}
