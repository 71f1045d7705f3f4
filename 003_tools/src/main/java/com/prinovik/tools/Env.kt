/*
 * Holds app-side environment state read from a Shell and publishes it as a StateFlow of CoreState.
 * attach must run first, because shell is lateinit and every refresh and label read goes through
 * it. attach takes one snapshot, then registers refresh as a shell listener, and onCoreChecked
 * merges check results into that snapshot.
 */
package com.prinovik.tools

import com.prinovik.tools.api.Shell
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// 应用侧环境信息。Env.attach 安装一次监听；shell 状态变化时自动重读。
object Env {
    lateinit var shell: Shell
        private set

    data class CoreState(
        val coreVersionName: String = "",
        val pendingCore: String? = null,
        val needsNewShell: Boolean = false,
    )

    private val _core = MutableStateFlow(CoreState())
    val core: StateFlow<CoreState> = _core

    // 检查得到的待装核心与“需要新壳”标记一旦置上就一直保留，不会被清除。
    @Volatile private var checkedPending: String? = null
    @Volatile private var checkedNeedsNewShell = false

    /**
     * The shell's own pending core wins over the checked one, and needsNewShell is true if either
     * source says so.
     */
    private val refresh = Runnable {
        _core.value = CoreState(
            coreVersionName = shell.getCoreVersionName(),
            pendingCore = shell.getPendingCore() ?: checkedPending,
            needsNewShell = shell.getCoreNeedsNewShell() || checkedNeedsNewShell,
        )
    }

    fun attach(shell: Shell) {
        this.shell = shell
        refresh.run()
        shell.addListener(refresh)
    }

    fun onCoreChecked(pending: String?, needsNewShell: Boolean) {
        pending?.let { checkedPending = it }
        if (needsNewShell) checkedNeedsNewShell = true
        refresh.run()
    }

    val label: String
        get() = "${shell.getVersionName()}(${shell.getVersionCode()}) 代码 ${shell.getCoreVersionName()}(${shell.getCoreVersionCode()})"
}
