package app.install

/**
 * The grants card: whether a scan ran, whether one is running, the apps found and a status line.
 */
data class GrantPanel(
    @JvmField val loaded: Boolean = false,
    @JvmField val checking: Boolean = false,
    @JvmField val apps: List<AppGrants> = emptyList(),
    @JvmField val status: String = "",
)
