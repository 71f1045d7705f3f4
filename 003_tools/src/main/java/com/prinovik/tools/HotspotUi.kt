package com.prinovik.tools

import com.prinovik.tools.hotspot.Hotspot

/** 冷车保活(Keep-alive)的 UI 状态 */
data class HotspotUi(
    val auto: Boolean = false,              // 冷车自启开关
    val monitorActive: Boolean = false,     // 冷车监听是否在运行
    val wake: Boolean = true,               // 断网唤醒开关
    val wakeActive: Boolean = false,        // 断网唤醒是否已生效
    val wakeMessage: String? = null,        // 断网唤醒的反馈提示
    val protectMessage: String? = null,     // 列表保护的反馈提示
    val protectOk: Boolean? = null,         // 最近一次保护操作是否成功(true/false/null=未操作)
    val badEntry: Boolean = false,          // 是否存在损坏条目
    val wakeNeeded: Boolean = false,        // 该车型是否需要断网唤醒
    val running: Boolean = false,
    val message: String? = null,
    val time: Long = 0,
    val keepAdb: Boolean = true,            // ADB 保活开关
    val adbOn: Boolean = false,             // ADB 保活是否已生效
    val adbMessage: String? = null,         // ADB 保活的反馈提示
    val dockGlassSupported: Boolean = false, // 本车型是否支持雾化快捷键条
    val dockAlpha: Int = Hotspot.DEFAULT_ALPHA, // 雾化面板背景透明度(默认 115≈45%)
    val backKey: Boolean = false,           // 返回键开关(默认关)
    val backKeyActive: Boolean = false,     // 返回键是否已生效
    val backKeyMessage: String? = null,     // 返回键反馈
    val backStyle: String = "a",            // 返回键样式
    val backSize: String = "m",             // 按钮大小
    val backAlpha: Int = 80,                // 返回键透明度
    val otaHintSupported: Boolean = false,  // 本车型是否支持原车升级提示
    val otaHint: Boolean = false,           // 原车升级提示开关(默认关)
    val otaHintActive: Boolean = false,     // 原车升级提示是否已生效
    val otaHintCount: Int = 0,              // 待升级组件数
    val otaHintMessage: String? = null,     // 原车升级反馈
)
