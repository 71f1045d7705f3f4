package com.prinovik.tools

/** One bag carries everything the native surface reacts to. */
data class ToolsUi(
    val page: Page = Page.Native,
    val notice: String? = null,
    val noticeSticky: Boolean = false,
    val uploading: Boolean = false,
    val optimizing: Boolean = false,
    val local: LocalStatus = LocalStatus(),
    val inventory: Inventory = Inventory(),
    val uninstalling: String? = null,   // package currently being removed
    val apk: ApkState = ApkState(),
    val hotspot: HotspotUi = HotspotUi(),
    val confirm: Confirm? = null,
    val update: UpdateUi = UpdateUi(),
    val remoteUnlocked: Boolean = false,
    val onboardingSkipped: Boolean = false,  // 引导页点了「先跳过」
)
