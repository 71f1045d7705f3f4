/*
 * Immutable value record for one car: its network address, identity strings, Android sdk level,
 * user id, screen size and an appCenter flag. equals compares every field, with model and chip
 * allowed to be null, and hashCode folds the same fields in the same order, so records equal by
 * equals always hash alike.
 */
package app.install;

import kotlin.jvm.internal.Intrinsics;

public final class CarInfo {
    public final boolean appCenter;
    public final HostPort address;
    public final String brand;
    public final String chip;
    public final String model;
    public final String name;
    public final String release;
    public final int screenHeight;
    public final int screenWidth;
    /**
     * CarPermissionManager.buildPermissionList compares sdk against 30 and 31 to decide which
     * grant steps an app gets.
     */
    public final int sdk;
    /**
     * CarPermissionManager passes this as the --user value of its pm, appops and per-user settings
     * commands.
     */
    public final int user;

    /**
     * model and chip are not null-checked and may be null, and hashCode maps a null one to 0.
     */
    public CarInfo(HostPort address, String name, String model, String brand, String release, int sdk, int user, boolean appCenter, String chip, int screenWidth, int screenHeight) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(release, "release");
        this.address = address;
        this.name = name;
        this.model = model;
        this.brand = brand;
        this.release = release;
        this.sdk = sdk;
        this.user = user;
        this.appCenter = appCenter;
        this.chip = chip;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarInfo)) {
            return false;
        }
        CarInfo carInfo = (CarInfo) obj;
        // Fields are compared in declaration order. Intrinsics.areEqual treats two nulls as equal,
        // so two records with a null model or chip can still match.
        if (!Intrinsics.areEqual(this.address, carInfo.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, carInfo.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, carInfo.model) || !Intrinsics.areEqual(this.brand, carInfo.brand) || !Intrinsics.areEqual(this.release, carInfo.release)) {
            return false;
        }
        if (this.sdk != carInfo.sdk || this.user != carInfo.user || this.appCenter != carInfo.appCenter || !Intrinsics.areEqual(this.chip, carInfo.chip)) {
            return false;
        }
        if (this.screenWidth != carInfo.screenWidth || this.screenHeight != carInfo.screenHeight) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the usual fold with 31: start from address.hashCode(), then h = h*31 + next field
        // for name, model (0 when null), brand, release, sdk, user, appCenter, chip, width and
        // height. With just two fields a and b this would be a*31 + b. Overflow simply wraps
        // around.
        int iHashCode = ((((((((((((((this.address.hashCode() * 31) + this.name.hashCode()) * 31) + (this.model == null ? 0 : this.model.hashCode())) * 31) + this.brand.hashCode()) * 31) + this.release.hashCode()) * 31) + Integer.hashCode(this.sdk)) * 31) + Integer.hashCode(this.user)) * 31) + Boolean.hashCode(this.appCenter)) * 31;
        String chip = this.chip;
        return ((((iHashCode + (chip == null ? 0 : chip.hashCode())) * 31) + Integer.hashCode(this.screenWidth)) * 31) + Integer.hashCode(this.screenHeight);
    }

    public String toString() {
        return "CarInfo(address=" + this.address + ", name=" + this.name + ", model=" + this.model + ", brand=" + this.brand + ", release=" + this.release + ", sdk=" + this.sdk + ", user=" + this.user + ", appCenter=" + this.appCenter + ", chip=" + this.chip + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ")";
    }
}
