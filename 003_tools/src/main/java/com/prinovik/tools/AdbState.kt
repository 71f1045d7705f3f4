package com.prinovik.tools

import android.os.Process

/**
 * State of the ADB link. [user] defaults to the Android user id derived from the app's uid.
 */
data class AdbState(
    val link: Link = Link.Idle,
    val user: Int = Process.myUid() / 100_000,
    val message: String? = null,
    val watchdogProtected: Boolean = false,
)
