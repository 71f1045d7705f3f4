/*
 * Connection state that offers a list of host/port addresses to choose from. Two instances are
 * equal, and hash alike, exactly when their address lists are equal, and Empty is a shared
 * instance whose list has no addresses.
 */
package app.install;

import java.util.List;

public final class ChooseEvent implements ConnectionState {
    public static final ChooseEvent Empty = new ChooseEvent(java.util.Collections.emptyList());
    public final List<? extends HostPort> addresses;

    public ChooseEvent(List<? extends HostPort> addresses) {
        this.addresses = addresses;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChooseEvent)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.addresses, ((ChooseEvent) other).addresses);
    }

    public final int hashCode() {
        return this.addresses.hashCode();
    }

    public final String toString() {
        return "Choose(addresses=" + this.addresses + ")";
    }
}
