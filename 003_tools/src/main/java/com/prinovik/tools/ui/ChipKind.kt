package com.prinovik.tools.ui

/** 芯片色调。 */
enum class ChipKind { Ok, Neutral, Warn, Plain }
