package com.prinovik.tools.phone

/**
 * One import-queue entry: the commands one paste (or file) carried, and
 * where they are in their lives. Pure data, no Android types.
 */
data class Batch(
    val id: Int,
    val commands: List<Cmd>,
    val state: State = State.Pending,
    /**
     * What happened when it ran. Empty until filled in.
     */
    val output: String = "",
) {
    /**
     * A Batch starts Pending by default; Rejected, unlike Done, means none of its commands were
     * run.
     */
    enum class State {
        /** Waiting to run. */
        Pending,

        /** The commands are being worked through. */
        Running,

        /** Ran to completion. */
        Done,

        /** Never ran. */
        Rejected,
    }
}
