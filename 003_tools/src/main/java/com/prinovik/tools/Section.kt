/*
 * Enumerates the five top-level sections; each raw text goes through Brand.text on every read of
 * label.
 */
package com.prinovik.tools

/** 顶层区(侧栏第一层):原生设置 / 跑跑桌面 / 车机设置 / 工具 / 关于。 */
enum class Section(private val text: String) {
    Native("原生设置"),
    Desktop("跑跑桌面"),
    Vehicle("车机设置"),
    Tools("工 具"),
    About("关 于");

    val label: String
        get() = Brand.text(text)              // 经 Brand 处理后的显示文字
}
