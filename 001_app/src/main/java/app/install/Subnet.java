/*
 * A value type for a local IPv4 network: an address, a prefix length and an optional Android
 * Network. Equality and hashing cover all three fields, so the same address and prefix reached
 * through different Network objects count as distinct subnets.
 */
package app.install;

import android.net.Network;

import java.net.Inet4Address;

/** 局域网子网：IPv4 地址 + 前缀长度 + 对应 Network（可为 null）。 */
public final class Subnet {

    /** 该网段内的 IPv4 地址。 */
    public final Inet4Address address;

    /** 子网前缀长度（如 24）。 */
    public final int prefix;

    /** 所属 Network，可为 null。 */
    public final Network network;

    public Subnet(Inet4Address inet4Address, int i, Network network) {
        this.address = inet4Address;
        this.prefix = i;
        this.network = network;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Subnet)) return false;
        Subnet subnet = (Subnet) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.address, subnet.address)) return false;
        if (this.prefix != subnet.prefix) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.network, subnet.network);
    }

    @Override
    public final int hashCode() {
        // The hash is (address·31 + prefix)·31 plus the network's hash; a null network adds 0,
        // which keeps it consistent with equals treating two null networks as equal.
        return (this.network == null ? 0 : this.network.hashCode()) + (this.address.hashCode() * 31 + Integer.hashCode(this.prefix)) * 31;
    }

    @Override
    public final String toString() {
        return "Subnet(address=" + this.address + ", prefix=" + this.prefix + ", network=" + this.network + ")";
    }
}
