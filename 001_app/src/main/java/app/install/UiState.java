/*
 * Holds the whole install-screen state as one immutable snapshot. It covers the connection, the
 * import tasks, discovery and retry fields, the grant panel, what is installed on the car,
 * wallpaper status, the file destination, a pending route and a notice. Updates never change it in
 * place: code builds a new snapshot with copy and swaps it into a MutableStateFlow with
 * compareAndSet, which matches the expected value through this class's equals. activeImport and
 * getCarDetails read facts derived from the snapshot.
 */
package app.install;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Everything the install screen needs, in one snapshot.
 */
public final class UiState {
    /**
     * getCarDetails reads this field; only a Connected value yields car details.
     */
    public final ConnectionState car;
    /**
     * Import tasks in list order; activeImport relies on this order.
     */
    public final List<TaskInfo> items;
    public final boolean running;
    public final String foundHost;
    public final boolean storming;
    public final int stormAttempts;
    /**
     * Replaced as a whole by the grant-step reducer, which rebuilds the app list rather than
     * changing it in place.
     */
    public final GrantPanel grants;
    public final Map<String, InstalledVersion> onCar;
    public final boolean onCarChecked;
    public final Status2 wallpaper;
    public final boolean wallpaperSupported;
    public final String fileDest;
    /**
     * Set by the navigation reducer when a car-only route is requested while no car is connected;
     * it may be null.
     */
    public final Route pendingRoute;
    public final int pendingApks;
    public final String notice;

    /**
     * car, items, foundHost, grants, onCar and fileDest must be non-null. wallpaper, pendingRoute
     * and notice may be null, and the rest are primitives.
     */
    public UiState(ConnectionState car, List items, boolean running, String foundHost, boolean storming, int stormAttempts, GrantPanel grants, Map onCar, boolean onCarChecked, Status2 wallpaper, boolean wallpaperSupported, String fileDest, Route pendingRoute, int pendingApks, String notice) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(car, "car");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(foundHost, "foundHost");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(grants, "grants");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onCar, "onCar");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileDest, "fileDest");
        this.car = car;
        this.items = items;
        this.running = running;
        this.foundHost = foundHost;
        this.storming = storming;
        this.stormAttempts = stormAttempts;
        this.grants = grants;
        this.onCar = onCar;
        this.onCarChecked = onCarChecked;
        this.wallpaper = wallpaper;
        this.wallpaperSupported = wallpaperSupported;
        this.fileDest = fileDest;
        this.pendingRoute = pendingRoute;
        this.pendingApks = pendingApks;
        this.notice = notice;
    }

    /** Each set bit of {@code mask} keeps the matching field of {@code uiState} instead of the argument. */
    public static UiState copy(UiState uiState, ConnectionState car, List items, boolean running, String foundHost, boolean storming, int stormAttempts, GrantPanel grants, Map onCar, boolean onCarChecked, Status2 wallpaper, boolean wallpaperSupported, String fileDest, Route pendingRoute, int pendingApks, String notice, int mask) {
        // Bits run 1, 2, 4 up to 16384 in field order, one per field. Mask 32766 keeps everything
        // except car, and mask 32767 keeps every field.
        ConnectionState newCar = (mask & 1) != 0 ? uiState.car : car;
        List<TaskInfo> newItems = (mask & 2) != 0 ? uiState.items : items;
        boolean newRunning = (mask & 4) != 0 ? uiState.running : running;
        String newFoundHost = (mask & 8) != 0 ? uiState.foundHost : foundHost;
        boolean newStorming = (mask & 16) != 0 ? uiState.storming : storming;
        int newStormAttempts = (mask & 32) != 0 ? uiState.stormAttempts : stormAttempts;
        GrantPanel newGrants = (mask & 64) != 0 ? uiState.grants : grants;
        Map<String, InstalledVersion> newOnCar = (mask & 128) != 0 ? uiState.onCar : onCar;
        boolean newOnCarChecked = (mask & 256) != 0 ? uiState.onCarChecked : onCarChecked;
        Status2 newWallpaper = (mask & 512) != 0 ? uiState.wallpaper : wallpaper;
        boolean newWallpaperSupported = (mask & 1024) != 0 ? uiState.wallpaperSupported : wallpaperSupported;
        String newFileDest = (mask & 2048) != 0 ? uiState.fileDest : fileDest;
        Route newPendingRoute = (mask & 4096) != 0 ? uiState.pendingRoute : pendingRoute;
        int newPendingApks = (mask & 8192) != 0 ? uiState.pendingApks : pendingApks;
        String newNotice = (mask & 16384) != 0 ? uiState.notice : notice;
        // The null checks run on the chosen values, so a null argument is accepted when its bit
        // keeps the old field; for example, car null with mask 1 succeeds.
        uiState.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newCar, "car");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItems, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newFoundHost, "foundHost");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newGrants, "grants");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newOnCar, "onCar");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newFileDest, "fileDest");
        // Field order matches the constructor. Kept object fields are passed on by reference, so
        // successive snapshots share them.
        return new UiState(newCar, newItems, newRunning, newFoundHost, newStorming, newStormAttempts, newGrants, newOnCar, newOnCarChecked, newWallpaper, newWallpaperSupported, newFileDest, newPendingRoute, newPendingApks, newNotice);
    }

    /** The APK import still under way (not finished), or null when none is. */
    public final TaskInfo activeImport() {
        // Scans in list order and returns the first match, so with several unfinished App imports
        // only the earliest is reported. Tasks from other sources never count.
        for (TaskInfo task : this.items) {
            if (task.source == ImportSource.App && !task.status.isFinished()) {
                return task;
            }
        }
        return null;
    }

    /** The connected car's details, or null while no car is connected. */
    public final CarInfo getCarDetails() {
        // Any car state that is not Connected yields null. The navigation reducer uses this to
        // decide whether a route needs redirecting.
        Connected connected = (Connected) (this.car instanceof Connected ? this.car : null);
        if (connected != null) {
            return connected.info;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiState)) {
            return false;
        }
        UiState uiState = (UiState) obj;
        // Compares all fields in declaration order and returns at the first difference. Object
        // fields go through areEqual, which treats two nulls as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.car, uiState.car)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.items, uiState.items)) {
            return false;
        }
        if (this.running != uiState.running) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.foundHost, uiState.foundHost)) {
            return false;
        }
        if (this.storming != uiState.storming) {
            return false;
        }
        if (this.stormAttempts != uiState.stormAttempts) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.grants, uiState.grants)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.onCar, uiState.onCar)) {
            return false;
        }
        if (this.onCarChecked != uiState.onCarChecked) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.wallpaper, uiState.wallpaper)) {
            return false;
        }
        if (this.wallpaperSupported != uiState.wallpaperSupported) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.fileDest, uiState.fileDest)) {
            return false;
        }
        // pendingRoute is compared by reference, in the same way routes are compared elsewhere.
        if (this.pendingRoute != uiState.pendingRoute) {
            return false;
        }
        if (this.pendingApks != uiState.pendingApks) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.notice, uiState.notice);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, with multiplier 31. wallpaper,
        // pendingRoute and notice add 0 when null, so equal snapshots always hash alike.
        int hash = this.car.hashCode() * 31;
        hash = ((this.items.hashCode() + hash) * 31 + Boolean.hashCode(this.running)) * 31;
        hash = ((this.foundHost.hashCode() + hash) * 31 + Boolean.hashCode(this.storming)) * 31;
        hash = (hash + Integer.hashCode(this.stormAttempts)) * 31;
        hash = (this.grants.hashCode() + hash) * 31;
        hash = ((this.onCar.hashCode() + hash) * 31 + Boolean.hashCode(this.onCarChecked)) * 31;
        Status2 wallpaper = this.wallpaper;
        hash = ((hash + (wallpaper == null ? 0 : wallpaper.hashCode())) * 31 + Boolean.hashCode(this.wallpaperSupported)) * 31;
        hash = (this.fileDest.hashCode() + hash) * 31;
        Route pendingRoute = this.pendingRoute;
        hash = (hash + (pendingRoute == null ? 0 : pendingRoute.hashCode())) * 31;
        hash = (hash + Integer.hashCode(this.pendingApks)) * 31;
        String notice = this.notice;
        return hash + (notice != null ? notice.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists every field by name; items and grants print through their own toString.
        StringBuilder sb = new StringBuilder("UiState(car=");
        sb.append(this.car);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(", running=");
        sb.append(this.running);
        sb.append(", foundHost=");
        sb.append(this.foundHost);
        sb.append(", storming=");
        sb.append(this.storming);
        sb.append(", stormAttempts=");
        sb.append(this.stormAttempts);
        sb.append(", grants=");
        sb.append(this.grants);
        sb.append(", onCar=");
        sb.append(this.onCar);
        sb.append(", onCarChecked=");
        sb.append(this.onCarChecked);
        sb.append(", wallpaper=");
        sb.append(this.wallpaper);
        sb.append(", wallpaperSupported=");
        sb.append(this.wallpaperSupported);
        sb.append(", fileDest=");
        sb.append(this.fileDest);
        sb.append(", pendingRoute=");
        sb.append(this.pendingRoute);
        sb.append(", pendingApks=");
        sb.append(this.pendingApks);
        sb.append(", notice=");
        sb.append(this.notice);
        sb.append(")");
        return sb.toString();
    }
}
