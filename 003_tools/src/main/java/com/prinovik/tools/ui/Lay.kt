package com.prinovik.tools.ui

/** 布局档位:全屏 / 半屏 / 紧凑。 */
enum class Lay { Full, Half, Compact }
