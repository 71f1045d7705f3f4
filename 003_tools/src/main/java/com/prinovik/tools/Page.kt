/*
 * Lists the main-area pages, each owned by one Section; Native and About are the only pages in
 * their sections and carry a null tab.
 */
package com.prinovik.tools

/** 主区当前页,每页归属一个顶层区,tab 为区内标签文字。 */
enum class Page(val section: Section, val tab: String?) {
    Native(Section.Native, null),
    Install(Section.Desktop, "安装"),
    Maintain(Section.Desktop, "维护"),
    Uninstall(Section.Desktop, "卸载"),
    Keep(Section.Vehicle, "保活"),
    BackKey(Section.Vehicle, "返回键"),
    OemUi(Section.Vehicle, "原车界面"),
    Apk(Section.Tools, "装 APK"),
    Commands(Section.Tools, "扫码发命令"),
    Remote(Section.Tools, "远程调试"),
    About(Section.About, null),
    Home(Section.Native, null),
}
