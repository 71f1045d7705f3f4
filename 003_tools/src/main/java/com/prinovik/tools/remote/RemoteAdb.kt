package com.prinovik.tools.remote

import com.prinovik.tools.Domains
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URI

/** 远程调试会话的状态，由 [RemoteAdbServiceImpl] 写、远程调试页读。 */
object RemoteAdb {
    enum class Phase { Off, Connecting, Waiting, Reconnecting, Failed }

    data class State(
        val phase: Phase = Phase.Off,
        val code: String? = null,       // 配对码
        val message: String? = null,
        val streams: Int = 0,           // 技术人员开着的调试流数
        val directUsed: Boolean = false, // 是否直连（否则服务器中转）
        val directAddrs: List<String> = emptyList(),
    )

    /** 中转服务器：后端主域名上的固定端口。 */
    val RELAY_HOST: String = URI(Domains.API).host
    const val RELAY_PORT = 6555

    internal val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state
}
