/*
 * An immutable adb target made of a host and a port, compared by value: two instances are equal
 * and hash alike when host strings and ports match.
 */
package app.install;

/** adb 目标：主机与端口；端口为 5555 时 toString 只显示主机。 */
public final class HostPort {
    public final String host;
    public final int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostPort)) return false;
        HostPort hostPort = (HostPort) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.host, hostPort.host)) return false;
        return this.port == hostPort.port;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.port) + (this.host.hashCode() * 31);
    }

    @Override
    public final String toString() {
        int port = this.port;
        String host = this.host;
        // Port 5555 is left out of the text, so host "car" with port 5555 prints "car", while port
        // 5556 prints "car:5556".
        return port == 5555 ? host : host + ":" + port;
    }
}
