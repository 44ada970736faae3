package io.element.android.libraries.androidutils.network

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import java.net.Inet6Address
import java.net.InetAddress
import java.net.URI

/**
 * Tells whether a homeserver URL points into the local network: a private, link-local or unique
 * local address, or an mDNS `.local` name. Loopback is not the local network.
 */
class DefaultLocalNetworkAddressClassifier(private val dispatchers: CoroutineDispatchers) {
    suspend fun classify(homeserverUrl: String?): Boolean = withContext(dispatchers.io) {
        val host = homeserverUrl?.let { runCatching { URI(it).host }.getOrNull() }?.trim('[', ']')?.lowercase()
            ?: return@withContext false
        if (host.endsWith(".local")) return@withContext true
        val addresses = runCatching { InetAddress.getAllByName(host).toList() }.getOrDefault(emptyList())
        addresses.isNotEmpty() && addresses.all { it.isLocalNetwork() }
    }

    private fun InetAddress.isLocalNetwork(): Boolean =
        isSiteLocalAddress || isLinkLocalAddress || (this is Inet6Address && (address[0].toInt() and 0xfe) == 0xfc)
}
