package com.prinovik.tools.ui

/**
 * 动作语气:正常 / 危险。
 */
internal enum class Tone { Normal, Danger }
