/*
 * A plain value type holding an address's scheme, host, port and path.
 */
package io.element.android.appnav

data class NormalizedAddress(
    val scheme: String,
    val host: String,
    val port: Int,
    val path: String,
)
