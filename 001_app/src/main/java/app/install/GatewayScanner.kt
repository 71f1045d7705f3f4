package app.install

import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Tries the adbd port of every candidate address at once (400 ms each) and returns those that
 * accept a connection, in candidate order.
 */
class GatewayScanner(private val network: NetworkContext, private val log: (String) -> Unit) {
    fun scan(): List<HostPort> {
        val hosts = network.candidates()
        log("扫描 ${hosts.size} 个地址")
        val pool = Executors.newFixedThreadPool(32)
        try {
            val answers = hosts.map { host ->
                pool.submit<Boolean> {
                    runCatching {
                        network.resolve(host.host).createSocket().use { it.connect(InetSocketAddress(host.host, host.port), 400) }
                    }.isSuccess
                }
            }
            return hosts.filterIndexed { index, _ -> answers[index].get() }.also { log("找到 ${it.size} 台") }
        } finally {
            pool.shutdownNow()
            pool.awaitTermination(1, TimeUnit.SECONDS)
        }
    }
}
