package app.install

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.remote.util.RemoteUtilsKt
import java.net.Inet4Address
import java.net.InetAddress
import java.nio.ByteBuffer
import javax.net.SocketFactory

/**
 * The phone's side of the network shared with the car. The car is looked for at the hosts the
 * system property "carlink.hosts" names (comma-separated host[:port]); only when it is not set,
 * at every other address of the phone's Wi-Fi subnets (prefix 24 to 30).
 */
class NetworkContext(private val context: Context) {
    fun subnets(): List<Subnet> {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return emptyList()
        return manager.allNetworks.filter { manager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
            .flatMap { network ->
                manager.getLinkProperties(network)?.linkAddresses.orEmpty()
                    .mapNotNull { link -> (link.address as? Inet4Address)?.let { Subnet(it, link.prefixLength, network) } }
            }
    }

    fun candidates(): List<HostPort> {
        val setting = System.getProperty("carlink.hosts")
        if (setting != null) return setting.split(',').mapNotNull { RemoteUtilsKt.parseEndpoint(it) }
        return subnets().filter { it.prefix in 24..30 }.flatMap { subnet ->
            val own = RemoteUtilsKt.ipToInt(subnet.address)
            val base = own and (-1 shl (32 - subnet.prefix))
            (1 until (1 shl (32 - subnet.prefix)) - 1).map { base + it }.filter { it != own }
                .map { HostPort(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(it).array()).hostAddress!!, 5555) }
        }
    }

    /** Sockets to a host on a Wi-Fi subnet go out on that network; any other host uses the default factory. */
    fun resolve(host: String): SocketFactory {
        val address = runCatching { InetAddress.getByName(host) }.getOrNull() as? Inet4Address ?: return SocketFactory.getDefault()
        val subnet = subnets().firstOrNull { (RemoteUtilsKt.ipToInt(it.address) xor RemoteUtilsKt.ipToInt(address)) ushr (32 - it.prefix) == 0 }
        return subnet?.network?.socketFactory ?: SocketFactory.getDefault()
    }
}
