/*
 * Renders the remote-debugging panel from a RemoteAdb.State snapshot and the local AdbState, and
 * hands every button press to a callback in Actions. One derived flag, whether the session is
 * active, decides what appears: the pairing code, the status line and its dot, the disconnect or
 * start button, and the banner. Starting is possible only while the local wireless ADB link is
 * Connected. A lower section offers a reset to factory code and shows the current core version.
 */
package com.prinovik.tools.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prinovik.tools.AdbState
import com.prinovik.tools.Brand
import com.prinovik.tools.Env
import com.prinovik.tools.Link
import com.prinovik.tools.remote.RemoteAdb

@Composable
fun RemotePage(remote: RemoteAdb.State, adb: AdbState, actions: Actions) {
    val lay = LocalLay.current
    // Only Off and Failed count as inactive. Every other phase, including Reconnecting, shows the
    // live session UI.
    val active = remote.phase != RemoteAdb.Phase.Off && remote.phase != RemoteAdb.Phase.Failed
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(28.dp)).background(C.card).padding(horizontal = 64.dp, vertical = 56.dp),
        horizontalArrangement = Arrangement.spacedBy(72.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The code is hidden unless the session is active, so a code left over after Failed is not
        // shown. For example, "123456" chunks to "123 456". It is drawn at 120.sp in the Full
        // layout and 88.sp otherwise.
        if (remote.code != null && active) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Txt("配对码", 28.sp, C.mute)
                // 配对码每 3 位一组显示，单行
                Txt(
                    remote.code.chunked(3).joinToString(" "),
                    if (lay == Lay.Full) 120.sp else 88.sp, C.text, FontWeight.ExtraBold,
                    maxLines = 1, mono = true,
                )
            }
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            val hasStreams = remote.streams > 0
            // Branches are checked in order. An inactive session with no local link always shows
            // the connect-first hint ahead of any stored message. Once active, Reconnecting
            // outranks the stream count, and a positive stream count outranks waiting for a
            // connection.
            val status = when {
                !active && adb.link != Link.Connected ->
                    "要先连上本机无线 ADB（右上角显示已连接）才能开启"
                !active -> remote.message ?: "开启后把配对码告诉技术人员"
                remote.phase == RemoteAdb.Phase.Reconnecting -> remote.message ?: "正在重连服务器…"
                hasStreams -> "技术人员已连上（${if (remote.directUsed) "直连" else "服务器中转"}）"
                remote.code != null -> "等待技术人员连接"
                else -> "正在连接服务器…"
            }
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The dot is green when streams is above zero and amber otherwise.
                if (active) Box(Modifier.size(18.dp).clip(CircleShape).background(if (hasStreams) C.green else C.amber))
                Txt(if (active) status else "远程调试未开启", 36.sp, C.text, FontWeight.Bold)
            }
            // While inactive, the heading above is fixed and status appears here as a muted detail
            // line.
            if (!active) Txt(status, 26.sp, C.mute, lineHeight = 38.sp)
            if (active && remote.directAddrs.isNotEmpty()) {
                Txt("直连地址：${remote.directAddrs.joinToString("  ")}", 26.sp, C.mute)
            }
        }
    }

    // The start button's enabled rule matches the first status branch, so a disabled button always
    // comes with the connect-first hint.
    if (active) PlainButton("断开", Modifier.width(380.dp), Tone.Danger, textSize = 34.sp, onClick = actions.stopRemote)
    else GreenButton("开启远程调试", Modifier.width(420.dp), enabled = adb.link == Link.Connected, onClick = actions.startRemote)

    // The USB-debugging prompt hint appears only once a pairing code exists.
    if (active && remote.code != null) {
        Banner("技术人员第一次连上时，车机会弹出「允许 USB 调试」：勾选「始终允许」再点允许。", BannerKind.Info)
    }

    Txt(
        "开启后，技术人员凭配对码就能远程连上这台车机的调试接口，帮你排查问题。切回桌面不会断开；" +
            "30 分钟没人用会自动断开，也可以随时点「断开」或在通知里断开。配对码只给你信任的跑跑技术人员。",
        26.sp, C.mute, lineHeight = 42.sp,
    )

    SectionLabel("代码出问题时", Modifier.padding(top = 36.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(36.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlainButton("恢复出厂代码", Modifier.width(380.dp), Tone.Danger, onClick = actions.resetCore)
        // collectAsState subscribes during composition, so the version text recomposes whenever
        // Env.core emits.
        Note(
            Brand.text(
                "当前代码 ${Env.core.collectAsState().value.coreVersionName}。点了会删掉热更新下载的代码，改用安装包自带的版本，跑跑工具马上重启。",
            ),
            modifier = Modifier.weight(1f),
        )
    }
}
