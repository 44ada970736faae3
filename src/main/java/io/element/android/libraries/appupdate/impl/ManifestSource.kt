/*
 * Fetches the manifest body with one blocking HTTP request on the IO dispatcher and maps the
 * status code to a result.
 */
package io.element.android.libraries.appupdate.impl

import io.element.android.libraries.appupdate.api.ManifestFetchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Fetches the update site's manifest over HTTPS, from the site's own origin only. */
class ManifestSource(private val origin: String) {
    suspend fun fetch(url: String): ManifestFetchResult = withContext(Dispatchers.IO) {
        // Both checks must pass: a prefix match alone would accept a host whose name merely begins
        // with the origin's host, and the authority comparison rejects that. A failing check
        // throws IllegalArgumentException.
        require(url.startsWith(origin) && URL(url).authority == URL(origin).authority) { "manifest outside the update site" }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            when (val code = connection.responseCode) {
                200 -> ManifestFetchResult.Success(connection.inputStream.bufferedReader().use { it.readText() })
                404 -> ManifestFetchResult.NotFound
                410 -> ManifestFetchResult.Disabled
                else -> throw IOException("manifest HTTP $code")
            }
        } finally {
            connection.disconnect()
        }
    }
}
