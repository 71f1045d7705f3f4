package com.prinovik.tools.ui

/** 导航图标:原生 / 桌面 / 车机 / 工具 / 关于。 */
enum class NavGlyph { Native, Desktop, Vehicle, Tools, About }
