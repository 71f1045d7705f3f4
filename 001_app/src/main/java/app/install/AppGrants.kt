package app.install

/**
 * A known car app found installed, with the permission steps it gets.
 */
data class AppGrants(
    @JvmField val packageName: String,
    @JvmField val kind: AppKind,
    @JvmField val versionName: String,
    @JvmField val steps: List<GrantStep>,
) {
    val label: String get() = (if (kind == AppKind.Tools) "跑跑工具 " else "跑跑桌面 ") + versionName

    companion object {
        @JvmStatic fun copy(app: AppGrants, steps: List<GrantStep>): AppGrants = app.copy(steps = steps)
    }
}
