/*
 * Turns a scanned QR string into a QrPayload: it first tries a matrix: URI for a user to chat
 * with, then an https join link for a room under the given site origin, and returns null if
 * neither matches. Both parsers check raw, still percent-encoded URI parts and decode only the
 * pieces they keep, using one strict UTF-8 decoder. A room link must share host, port and path
 * prefix with the origin, and the room's origin is rebuilt from the link's own host and port.
 */
package io.element.android.features.qrscan.impl

import android.net.Uri
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import io.element.android.features.qrscan.api.QrPayload
import io.element.android.features.qrscan.api.`QrPayload$Room`
import io.element.android.features.qrscan.api.`QrPayload$User`
import io.element.android.libraries.matrix.api.core.MatrixPatterns
import java.io.ByteArrayOutputStream
import java.net.URI
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

@ContributesBinding(AppScope::class)
class DefaultQrPayloadParser : QrPayloadParser {
    override fun parse(
        payload: String,
        origin: String,
    ): QrPayload? {
        // The room form is checked only when the user form returns null.
        return parseUserQrPayload(payload)
            ?: parseRoomQrPayload(rawPayload = payload, origin = origin)
    }

    private fun parseUserQrPayload(payload: String): QrPayload? {
        val uri = runCatching { URI(payload) }.getOrNull() ?: return null
        if (uri.scheme != "matrix" || uri.rawAuthority != null || uri.rawFragment != null) return null

        val schemeSpecificPart = uri.rawSchemeSpecificPart
        if (schemeSpecificPart == null || !schemeSpecificPart.startsWith("u/")) return null

        // For u/alice%3Aexample.org?action=chat the '?' is at index 21, so the query starts at 22;
        // a missing '?' (-1) or an empty id ("u/?" gives 2), a second '?', or a '?' at the very
        // end is rejected.
        val separatorIndex = schemeSpecificPart.indexOf('?')
        val queryStartIndex = separatorIndex + 1
        if (
            separatorIndex <= 2 ||
            schemeSpecificPart.indexOf('?', startIndex = queryStartIndex) >= 0 ||
            queryStartIndex == schemeSpecificPart.length
        ) {
            return null
        }

        // The query must be exactly action=chat; extra parameters or other values are rejected.
        if (schemeSpecificPart.substring(queryStartIndex) != "action=chat") return null

        // The text between "u/" and '?', e.g. alice%3Aexample.org, decodes to alice:example.org.
        val encodedUserId = schemeSpecificPart.substring(startIndex = 2, endIndex = separatorIndex)
        val decodedUserId = encodedUserId.decodePercentEncodedUtf8() ?: return null
        val delimiterIndex = decodedUserId.indexOf(':')
        // The id splits at the first ':' and needs a non-empty localpart before it and something
        // after it, so the domain may itself contain ':' for a port.
        if (delimiterIndex <= 0 || delimiterIndex == decodedUserId.length - 1) return null

        val localpart = decodedUserId.substring(startIndex = 0, endIndex = delimiterIndex)
        val domain = decodedUserId.substring(startIndex = delimiterIndex + 1)
        // A leading '@' is refused because the sigil is added below, and this check runs after
        // decoding, so an escaped delimiter such as %2F is caught as '/'.
        val localpartForbidden = "/?#"
        // Reject decoded parts that contain URI delimiters.
        if (localpart.startsWith("@") || localpart.any { it in localpartForbidden } || domain.any { it in "/?#" }) return null

        // alice:example.org becomes @alice:example.org, which must still pass
        // MatrixPatterns.isUserId.
        val userId = "@${decodedUserId}"
        return if (MatrixPatterns.isUserId(userId)) `QrPayload$User`(userId) else null
    }

    private fun parseRoomQrPayload(
        rawPayload: String,
        origin: String,
    ): QrPayload? {
        val payloadUri = runCatching { URI(rawPayload) }.getOrNull() ?: return null
        val normalizedOrigin = origin.takeIf { it.contains("://") } ?: "https://$origin"
        val originUri = runCatching { URI(normalizedOrigin) }.getOrNull() ?: return null
        // Do not accept credentials, query or fragment in origin.
        if (originUri.userInfo != null || originUri.query != null || originUri.fragment != null) {
            return null
        }

        val originPath = originUri.rawPath.orEmpty().trimEnd('/')
        val expectedPath = "$originPath$SITE_JOIN_PATH"
        if (
            payloadUri.scheme?.equals("https", ignoreCase = true) != true ||
            payloadUri.userInfo != null ||
            payloadUri.fragment != null ||
            payloadUri.rawPath != expectedPath ||
            payloadUri.normalizedHost() != originUri.normalizedHost() ||
            payloadUri.effectivePort() != originUri.effectivePort()
        ) {
            return null
        }

        val query = payloadUri.rawQuery ?: return null
        // Exactly one query parameter is allowed; anything joined with '&' is rejected.
        val pair = query.split('&').singleOrNull() ?: return null
        val separatorIndex = pair.indexOf('=')
        // Rejects an empty key such as "=x", any key other than code, and "code=" with nothing
        // after it.
        if (separatorIndex <= 0 || pair.substring(startIndex = 0, endIndex = separatorIndex) != "code" || separatorIndex == pair.length - 1) {
            return null
        }

        // Everything after the first '=' is decoded, so any further '=' stays part of the code.
        val code = pair.substring(separatorIndex + 1).decodePercentEncodedUtf8()?.takeIf { it.isNotEmpty() } ?: return null
        val host = payloadUri.normalizedHost() ?: return null
        val invite = `QrPayload$Room`(
            Uri.parse(
                "https://$host${payloadUri.effectivePort().takeIf { it != 443 }?.let { ":$it" }.orEmpty()}$originPath"
            ),
            code,
        )
        return invite
    }

    /**
     * Builds a byte buffer in which each %XY becomes one byte and each run of other characters is
     * UTF-8 encoded, then decodes the whole buffer strictly: %C3%A9 yields é, while a lone %C3 or
     * a cut-off escape like a trailing %4 yields null.
     */
    private fun String.decodePercentEncodedUtf8(): String? {
        // Percent escapes are decoded as bytes; the result must be valid UTF-8.
        val bytes = ByteArrayOutputStream(length)
        var index = 0
        while (index < length) {
            when (this[index]) {
                '%' -> {
                    // Two characters must follow '%'.
                    if (index + 2 >= length) return null
                    val high = hexValue(this[index + 1])
                    val low = hexValue(this[index + 2])
                    if (high < 0 || low < 0) return null
                    // E.g. %3A: high 3, low 10, giving byte 0x3A (':').
                    bytes.write((high shl 4) or low)
                    index += 3
                }
                else -> {
                    val start = index
                    // Copies up to the next '%'; an unpaired surrogate makes the encoder fail and
                    // the result null.
                    while (index < length && this[index] != '%') index++
                    val encoded = runCatching {
                        Charsets.UTF_8.newEncoder()
                            .onMalformedInput(CodingErrorAction.REPORT)
                            .onUnmappableCharacter(CodingErrorAction.REPORT)
                            .encode(CharBuffer.wrap(this, start, index))
                    }.getOrNull() ?: return null
                    while (encoded.hasRemaining()) bytes.write(encoded.get().toInt())
                }
            }
        }

        return runCatching {
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes.toByteArray()))
                .toString()
        }.getOrNull()
    }

    /**
     * Returns the value of a hex digit in either case, or -1 so the caller rejects the escape.
     */
    private fun hexValue(character: Char): Int {
        return when (character) {
            in '0'..'9' -> character - '0'
            in 'a'..'f' -> character - 'a' + 10
            in 'A'..'F' -> character - 'A' + 10
            else -> -1
        }
    }

    private fun URI.normalizedHost(): String? = host?.lowercase()

    /**
     * Fills in the default port when none is given: 80 when the scheme equals "http", otherwise
     * 443.
     */
    private fun URI.effectivePort(): Int {
        return if (port == -1) {
            if (scheme.equals("http")) 80 else 443
        } else {
            port
        }
    }
}

/**
 * Added to the origin's path to form the only link path the room parser accepts.
 */
private const val SITE_JOIN_PATH = "/_synapse/client/site/v1/join"
