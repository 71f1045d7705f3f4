/*
 * Holds one immutable snapshot of the install flow; since every field is a val, changes are made
 * with copy().
 */
package com.prinovik.tools

/**
 * By default every Step maps to Pending, details is empty so per-step lookups return null, and the
 * nullable fields start unset.
 */
data class InstallState(
    val edition: Edition = Edition.Leap,
    val editionSwitched: Boolean = false,
    val step: Step = Step.Debug,
    val statuses: Map<Step, Status> = Step.entries.associateWith { Status.Pending },
    val details: Map<Step, String> = emptyMap(),
    val busy: Boolean = false,
    val progress: Float? = null,
    val progressText: String? = null,
    val errorMessage: String? = null,
    val permGroups: List<PermGroup> = emptyList(),
    val release: Release? = null,
    val versionName: String? = null,
)
