package app.install

/** A package's version on the car. */
data class InstalledVersion(val code: Long, val name: String)
