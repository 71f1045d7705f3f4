package com.prinovik.tools.ui

/** 横幅色调:提示 / 警告 / 成功。 */
enum class BannerKind { Info, Warn, Ok }
