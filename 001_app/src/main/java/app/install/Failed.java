/*
 * Connection state for a failed attempt, holding an optional address and a required message.
 */
package app.install;

public final class Failed implements ConnectionState {
    public final HostPort address;
    public final String message;

    /**
     * Only message passes through Intrinsics.checkNotNullParameter; address may be null.
     */
    public Failed(HostPort address, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.address = address;
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failed)) {
            return false;
        }
        Failed failed = (Failed) obj;
        // areEqual treats two null addresses as equal, so Failed(null, m) equals another
        // Failed(null, m).
        return kotlin.jvm.internal.Intrinsics.areEqual(this.address, failed.address) && kotlin.jvm.internal.Intrinsics.areEqual(this.message, failed.message);
    }

    public final int hashCode() {
        HostPort hostPort = this.address;
        // A null address contributes 0, so the hash is the message hash alone; an address hashing
        // to 5 adds 155.
        return this.message.hashCode() + ((hostPort == null ? 0 : hostPort.hashCode()) * 31);
    }

    public final String toString() {
        return "Failed(address=" + this.address + ", message=" + this.message + ")";
    }
}
