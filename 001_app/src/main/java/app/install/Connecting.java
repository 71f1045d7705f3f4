/*
 * Value class for an in-progress connection: a non-null address, a non-null message and a
 * waitingForAllow flag, all compared field by field in equals and folded into hashCode.
 */
package app.install;

public final class Connecting implements ConnectionState {
    public final HostPort address;
    public final String message;
    public final boolean waitingForAllow;

    /**
     * Address and message pass through Intrinsics.checkNotNullParameter, while waitingForAllow is a plain flag. All three
     * take part in equality and hashing.
     */
    public Connecting(HostPort address, String message, boolean waitingForAllow) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "address");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.address = address;
        this.message = message;
        this.waitingForAllow = waitingForAllow;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Connecting)) {
            return false;
        }
        Connecting connecting = (Connecting) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.address, connecting.address) && kotlin.jvm.internal.Intrinsics.areEqual(this.message, connecting.message) && this.waitingForAllow == connecting.waitingForAllow;
    }

    public final int hashCode() {
        // Fields are combined as (address * 31 + message) * 31 + flag hash; e.g. address hash 1,
        // message hash 2 and true give 33 * 31 + 1231 = 2254, since Boolean.hashCode(true) is 1231
        // and false would give 1237.
        return Boolean.hashCode(this.waitingForAllow) + (this.message.hashCode() + this.address.hashCode() * 31) * 31;
    }

    public final String toString() {
        return "Connecting(address=" + this.address + ", message=" + this.message + ", waitingForAllow=" + this.waitingForAllow + ")";
    }
}
