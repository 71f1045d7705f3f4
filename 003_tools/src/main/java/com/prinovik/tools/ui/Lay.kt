package com.prinovik.tools.ui

import androidx.compose.runtime.staticCompositionLocalOf

/** 布局档位:全屏 / 半屏 / 紧凑。 */
enum class Lay { Full, Half, Compact }

/** 当前布局档位，由屏幕尺寸决定。 */
val LocalLay = staticCompositionLocalOf { Lay.Full }
