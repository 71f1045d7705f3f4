/*
 * Immutable UI state for checking, describing and applying an available release.
 */
package com.prinovik.tools

data class UpdateUi(
    val checking: Boolean = false,
    val available: Release? = null,
    val notes: String = "",
    val updating: Boolean = false,
    val status: String? = null,
)
