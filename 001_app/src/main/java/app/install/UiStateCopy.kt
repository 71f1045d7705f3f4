package app.install

/** Kotlin's named copy of UiState. */
fun UiState.copy(
    car: ConnectionState = this.car, items: List<TaskInfo> = this.items, running: Boolean = this.running,
    foundHost: String = this.foundHost, storming: Boolean = this.storming, stormAttempts: Int = this.stormAttempts,
    grants: GrantPanel = this.grants, onCar: Map<String, InstalledVersion?> = this.onCar, onCarChecked: Boolean = this.onCarChecked,
    wallpaper: Status2? = this.wallpaper, wallpaperSupported: Boolean = this.wallpaperSupported, fileDest: String = this.fileDest,
    pendingRoute: Route? = this.pendingRoute, pendingApks: Int = this.pendingApks, notice: String? = this.notice,
) = UiState(car, items, running, foundHost, storming, stormAttempts, grants, onCar, onCarChecked, wallpaper, wallpaperSupported,
    fileDest, pendingRoute, pendingApks, notice)
