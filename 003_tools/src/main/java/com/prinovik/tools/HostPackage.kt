/*
 * Describes one installed package for a given user, built by query from dumpsys package output
 * through a caller-supplied shell function. query returns null when the package section, the
 * user's installed line or a versionCode is missing. Otherwise it collects the version, code path,
 * user state and permission grants that usable and isFactoryImage read.
 */
package com.prinovik.tools

class HostPackage(
    val packageName: String,
    val versionCode: Long,
    val versionName: String,
    val codePath: String,
    val runtime: Map<String, Boolean>,
    val secureSettings: Boolean,
    val enabledSetting: Int = 0,
    val hidden: Boolean = false,
    val suspended: Boolean = false,
) {

    // 启用状态为默认或已启用，且未隐藏、未挂起。
    val usable: Boolean
        get() = (enabledSetting == 0 || enabledSetting == 1) && !hidden && !suspended

    val isFactoryImage: Boolean
        get() = SYSTEM_ROOTS.any { codePath.startsWith(it) }

    companion object {
        const val REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES"

        const val WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS"

        // 用 awk 只截取目标包的 Package 段落，再从中解析版本、路径、用户状态与权限。
        fun query(sh: (String) -> String, pkg: String, user: Int): HostPackage? {
            // The awk script sets p at each two-space Package [..] header and keeps it only when
            // that header names pkg, with dots escaped to match literally, so blocks holds just
            // that package's lines.
            val blocks = sh("dumpsys package $pkg | awk '/^  Package \\[/{p=(\$0 ~ /\\[${pkg.replace(".", "\\.")}\\]/)} p'").lines()
            if (!blocks.any { "Package [$pkg]" in it }) return null
            val installed = blocks.map { it.trim() }.firstOrNull { it.startsWith("User $user:") && "installed=" in it } ?: return null
            if ("installed=true" !in installed) return null
            // A missing enabled= falls back to 0, the default state.
            val enabled = Regex("enabled=(\\d+)").find(installed)?.groupValues?.get(1)?.toIntOrNull() ?: 0
            val hidden = Regex("hidden=(true|false)").find(installed)?.groupValues?.get(1) == "true"
            val suspended = Regex("suspended=(true|false)").find(installed)?.groupValues?.get(1) == "true"
            val versionCode = blocks.firstNotNullOfOrNull {
                Regex("versionCode=(\\d+)").find(it)?.groupValues?.get(1)?.toLongOrNull()
            } ?: return null
            val versionName = blocks.firstNotNullOfOrNull {
                Regex("versionName=(\\S+)").find(it)?.groupValues?.get(1)
            }.orEmpty()
            val codePath = blocks.firstNotNullOfOrNull {
                Regex("codePath=(\\S+)").find(it)?.groupValues?.get(1)
            }.orEmpty()

            val runtime = mutableMapOf<String, Boolean>()
            // Each User N: line sets inUser to whether N is the requested user. A line ending in
            // permissions: opens the runtime section only when it is exactly runtime permissions:.
            // Inside that section each name: granted=x line is stored, and the first line that
            // does not match closes it.
            var inUser = false
            var inRuntime = false
            for (raw in blocks) {
                val line = raw.trim()
                when {
                    Regex("^User \\d+:").containsMatchIn(line) -> {
                        inUser = line.startsWith("User $user:")
                        inRuntime = false
                    }
                    !inUser -> Unit
                    line.endsWith("permissions:") -> inRuntime = line == "runtime permissions:"
                    !inRuntime -> Unit
                    else -> {
                        val m = Regex("^([\\w.]+): granted=(true|false)").find(line)
                        if (m != null) runtime[m.groupValues[1]] = m.groupValues[2] == "true"
                        else inRuntime = false
                    }
                }
            }

            val secureSettings = runtime[WRITE_SECURE_SETTINGS] == true ||
                blocks.any {
                    // Also accepts a granted line outside the runtime list unless it names another
                    // user. With user 1, userId=10 fails userId=1(\D|$) because a digit follows,
                    // so that line is skipped.
                    val line = it.trim()
                    line.startsWith("$WRITE_SECURE_SETTINGS: granted=true") &&
                        !(("userId=" in line) && !Regex("userId=$user(\\D|$)").containsMatchIn(line))
                }

            return HostPackage(pkg, versionCode, versionName, codePath, runtime, secureSettings, enabled, hidden, suspended)
        }

        private val SYSTEM_ROOTS = listOf("/system/", "/product/", "/vendor/", "/system_ext/", "/odm/")
    }
}
