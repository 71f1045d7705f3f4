package com.prinovik.tools.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Numbered step 2, the same as OnboardContent3, which covers the other route.
 */
private val OnboardContent2: @Composable ColumnScope.() -> Unit = {
    StepTitle(2, "打开两个开关")
    OnboardLine("系统 › 开发者选项 › USB 调试，打开")
    OnboardLine("调试 › WiFi ADB（无线 ADB），打开开关")
}

/**
 * The warning says wireless debugging turns off after every reboot.
 */
private val OnboardContent3: @Composable ColumnScope.() -> Unit = {
    StepTitle(2, "只点一个按钮")
    OnboardLine("在英文页面里找到「turn on adb wifi」，点一下")
    Txt(
        "这一页的其他按钮（格式化、恢复出厂测试等）千万不要点。" +
            "车机每次重启后无线调试会自动关掉，需要时再来点一次。",
        26.sp, C.warnText, lineHeight = 38.sp,
    )
}
