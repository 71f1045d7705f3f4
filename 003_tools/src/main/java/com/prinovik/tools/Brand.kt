package com.prinovik.tools

/**
 * The white-label brand — the values that differ between builds.
 *
 * The original build has no [Brand]; its values are the PAOPAO_* constants and the
 * fallbacks below. Add a brand by appending to [ALL].
 */
class Brand(
    /** The [Env.Shell.flavor] this brand keys on. */
    val flavor: String,

    val toolPackage: String,

    /** The tool's display name. */
    val toolName: String,

    /** The target desktop's display name. */
    val desktopName: String,
    val desktopPackage: String,
    val desktopProduct: String,
    val desktopChannel: String,
    val selfUpdateChannel: String,

    val guardName: String,
    val guardDir: String,

    val userAgent: String,
    val tmpPrefix: String,
) {
    companion object {
        /** Defaults for the original build. */
        const val PAOPAO_TOOL_NAME = "跑跑工具"
        const val PAOPAO_DESKTOP_NAME = "跑跑桌面"
        const val PAOPAO_GUARD_NAME = "paopao-guard"
        const val PAOPAO_GUARD_DIR = "/data/local/tmp/paopao-guard"

        /**
         * Lookup keeps the first entry whose flavor matches, so each flavor should appear once.
         */
        private val ALL = listOf(
            Brand(
                flavor = "mydesktop",
                toolPackage = "com.mydesktop.tools",
                toolName = "MyDesktop 工具",
                desktopName = "MyDesktop",
                desktopPackage = "com.leapmotor.mydesktop",
                desktopProduct = "pro",
                desktopChannel = "v2-momohome",
                selfUpdateChannel = "v2-momohome-tools",
                guardName = "mydesktop-guard",
                guardDir = "/data/local/tmp/mydesktop-guard",
                userAgent = "MyDesktopTools",
                tmpPrefix = "mydesktop-tools",
            ),
            Brand(
                flavor = "joydesktop",
                toolPackage = "com.joydesktop.tools",
                toolName = "JoyDesktop 工具",
                desktopName = "JoyDesktop",
                desktopPackage = "com.leapmotor.joydesktop",
                desktopProduct = "pro",
                desktopChannel = "v2-joydesktop",
                selfUpdateChannel = "v2-joydesktop-tools",
                guardName = "joydesktop-guard",
                guardDir = "/data/local/tmp/joydesktop-guard",
                userAgent = "JoyDesktopTools",
                tmpPrefix = "joydesktop-tools",
            ),
        )

        /** The running brand — null for the original build. */
        val current: Brand? by lazy { ALL.firstOrNull { it.flavor == Env.shell.flavor } }

        /** False on the original build. */
        val isBranded: Boolean get() = current != null

        /**
         * When no brand matches, each getter falls back to the unbranded PAOPAO_ value or literal.
         */
        val toolName: String get() = current?.toolName ?: PAOPAO_TOOL_NAME
        val desktopName: String get() = current?.desktopName ?: PAOPAO_DESKTOP_NAME
        val guardName: String get() = current?.guardName ?: PAOPAO_GUARD_NAME
        val guardDir: String get() = current?.guardDir ?: PAOPAO_GUARD_DIR
        val userAgent: String get() = current?.userAgent ?: "PaopaoTools"
        val tmpPrefix: String get() = current?.tmpPrefix ?: "paopao-tools"

        /**
         * Replaces the original tool and desktop names in [s] with the running brand's.
         * Returns [s] unchanged on the original build. A replacement with a Latin edge
         * is padded with a space against adjacent CJK characters.
         */
        fun text(s: String): String {
            val b = current ?: return s
            // The second swap searches the first swap's output, so a brand tool name containing
            // 跑跑桌面 would be swapped again.
            return swap(swap(s, PAOPAO_TOOL_NAME, b.toolName), PAOPAO_DESKTOP_NAME, b.desktopName)
        }

        private fun swap(s: String, from: String, to: String): String {
            // With no match, the input is returned as is and no builder is made.
            if (s.contains(from).not()) return s
            val out = StringBuilder()
            var i = 0
            while (true) {
                val hit = s.indexOf(from, i)
                if (hit < 0) return out.append(s, i, s.length).toString()
                out.append(s, i, hit)
                // Example: s = "打开跑跑桌面吧", to = "Abc" gives "打开 Abc 吧". A space goes in only
                // between an ideograph and a Latin edge.
                if (hit > 0 && isCjk(s[hit - 1]) && isLatin(to.first())) out.append(' ')
                out.append(to)
                i = hit + from.length
                // The bound check means no space is ever added at the end of the string.
                if (i < s.length && isCjk(s[i]) && isLatin(to.last())) out.append(' ')
            }
        }

        /**
         * U+4E00..U+9FFF, the CJK Unified Ideographs block. Full-width punctuation such as "，"
         * falls outside it, so no space goes before it.
         */
        private fun isCjk(c: Char) = c in '一'..'鿿'
        /**
         * Only ASCII letters and digits count, so a replacement starting with a space or symbol is
         * never padded.
         */
        private fun isLatin(c: Char) = c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9'
    }
}
