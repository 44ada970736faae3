package io.element.android.features.login.impl.login

import dev.zacsweers.metro.Inject
import java.net.URI
import java.util.Locale

@Inject
class LoginHomeserverPolicy(private val injectedHomeserverUrl: String?) {
    /**
     * With no injected URL, a fixed fallback address is used for both the comparison and the error
     * message.
     */
    private val configuredHomeserverUrl: String = injectedHomeserverUrl ?: "https://stamp-required.invalid"

    fun resolve(requestedUrl: String): Result<String> {
        val requested = normalizeHomeserverUrl(requestedUrl)
        val configured = normalizeHomeserverUrl(configuredHomeserverUrl)
        // The null check ensures that an unparseable request never matches, even if normalizing
        // the configured URL also fails.
        if (requested != null && requested == configured) {
            return Result.success(configuredHomeserverUrl)
        }

        return Result.failure(IllegalArgumentException("This build is paired with $configuredHomeserverUrl"))
    }

    private companion object {
        fun normalizeHomeserverUrl(value: String): String? {
            val parsed = runCatching {
                URI(if ("://" in value) value else "https://$value")
            }.getOrNull() ?: return null

            val scheme = parsed.scheme?.lowercase(Locale.ROOT)
            // Rejecting user info, ';' path parameters, queries and fragments returns null, so
            // such URLs can never equal the configured one.
            if (scheme !in setOf("http", "https")) return null
            if (parsed.host.isNullOrBlank()) return null
            if (parsed.userInfo != null) return null
            if (parsed.rawPath?.contains(';') == true) return null
            if (parsed.query != null || parsed.fragment != null) return null

            val port = if (parsed.port == -1) {
                if (scheme == "https") 443 else 80
            } else {
                parsed.port
            }
            // A trailing slash is dropped, but a bare or empty path stays "/": "/_matrix/" becomes
            // "/_matrix", and "" becomes "/". The case of the path is kept, while the scheme and
            // host are lower-cased.
            val path = parsed.rawPath.orEmpty().ifBlank { "/" }.trimEnd('/').ifBlank { "/" }
            return buildString {
                append(scheme)
                append("://")
                append(parsed.host.lowercase(Locale.ROOT))
                append(":")
                append(port)
                append(path)
            }
        }
    }
}
