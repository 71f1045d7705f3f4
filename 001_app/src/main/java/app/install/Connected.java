package app.install;

/**
 * Connection state holding the car's info; two instances are equal exactly when Intrinsics.areEqual reports
 * their info equal.
 */
public final class Connected implements ConnectionState {
    public final CarInfo info;

    public Connected(CarInfo carInfo) {
        this.info = carInfo;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Connected)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.info, ((Connected) obj).info);
    }

    public final int hashCode() {
        return this.info.hashCode();
    }

    public final String toString() {
        return "Connected(info=" + this.info + ")";
    }
}
