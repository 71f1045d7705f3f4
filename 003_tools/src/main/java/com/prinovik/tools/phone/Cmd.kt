package com.prinovik.tools.phone

/**
 * The structured form of one imported command.
 *
 * Anything that can't be classified is [Unsupported].
 */
sealed interface Cmd {

    /** The command as it appeared in the paste. */
    val raw: String

    /**
     * The local path this command reads from, or null if it uploads nothing.
     * `push` and `install` take their operand from the local filesystem;
     * [Pull] names a remote path, not a local one.
     */
    val localFile: String?
        get() = when (this) {
            is Push -> local
            is Install -> local
            else -> null
        }

    /** `adb install [flags] <local>`. */
    data class Install(override val raw: String, val flags: List<String>, val local: String) : Cmd

    /** `adb pull <remote> <name>`. */
    data class Pull(override val raw: String, val remote: String, val name: String) : Cmd

    /** `adb push <local> <remote>`. */
    data class Push(override val raw: String, val local: String, val remote: String) : Cmd

    /** `adb shell <command>`. */
    data class Shell(override val raw: String, val command: String) : Cmd

    /** A command outside the supported set, with the reason why. */
    data class Unsupported(override val raw: String, val reason: String) : Cmd
}
