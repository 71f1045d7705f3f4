package com.prinovik.tools.ui

/**
 * 动作语气:正常 / 危险 / 强调 / 警示。
 */
enum class Tone { Normal, Danger, Accent, Warn }
