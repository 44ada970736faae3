/*
 * Checks DefaultQrPayloadParser on the two kinds of code it accepts. The first is a matrix user
 * URI with action=chat, which yields a user ID. The second is an https join link under the site's
 * origin, which yields the origin and the invite code. Every other form must give null. Each parse
 * call takes the scanned text and the site origin it is checked against.
 */
package io.element.android.features.qrscan.impl

import android.net.Uri
import io.element.android.features.qrscan.api.`QrPayload$Room`
import io.element.android.features.qrscan.api.`QrPayload$User`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultQrPayloadParserTest {
    private val parser = DefaultQrPayloadParser()
    private val origin = "https://site.example"

    @Test
    fun userCodesGiveTheUserId() {
        // Percent-escapes in the user part are decoded ("%2D" becomes "-"), and a server name with
        // a port is kept whole.
        assertEquals(`QrPayload$User`("@alice:example.org"), parser.parse("matrix:u/alice:example.org?action=chat", origin))
        assertEquals(`QrPayload$User`("@alice-x:example.org"), parser.parse("matrix:u/alice%2Dx:example.org?action=chat", origin))
        assertEquals(`QrPayload$User`("@alice:example.org:8448"), parser.parse("matrix:u/alice:example.org:8448?action=chat", origin))
    }

    @Test
    fun malformedUserCodesAreRejected() {
        // Refused cases include: a missing or different action, any extra parameter, an empty
        // query, a leading "@", an empty localpart or server, an encoded slash, a broken or
        // incomplete percent-escape, a fragment, a room path, and an authority form.
        listOf(
            "matrix:u/alice:example.org",
            "matrix:u/alice:example.org?action=chat&via=example.org",
            "matrix:u/alice:example.org?action=join",
            "matrix:u/alice:example.org?",
            "matrix:u/?action=chat",
            "matrix:u/@alice:example.org?action=chat",
            "matrix:u/alice?action=chat",
            "matrix:u/alice:?action=chat",
            "matrix:u/:example.org?action=chat",
            "matrix:u/al%2Fice:example.org?action=chat",
            "matrix:u/al%4:example.org?action=chat",
            "matrix:u/al%C3:example.org?action=chat",
            "matrix:u/alice:example.org?action=chat#frag",
            "matrix:r/room:example.org?action=chat",
            "matrix://u/alice:example.org?action=chat",
            "hello",
        ).forEach { assertNull(it, parser.parse(it, origin)) }
    }

    @Test
    fun joinLinksOfTheSiteGiveTheCodeAndTheSiteOrigin() {
        // The expected origin is scheme and host only, without the join path.
        val room = `QrPayload$Room`(Uri.parse("https://site.example"), "abc")
        assertEquals(room, parser.parse("https://site.example/_synapse/client/site/v1/join?code=abc", origin))
        // Scheme and host match without regard to case, and an explicit 443 equals the https
        // default.
        assertEquals(room, parser.parse("HTTPS://SITE.example:443/_synapse/client/site/v1/join?code=abc", origin))
        // A bare host given as the origin is also accepted.
        assertEquals(room, parser.parse("https://site.example/_synapse/client/site/v1/join?code=abc", "site.example"))
        // An origin with a base path keeps that path without its trailing slash, and the code is
        // percent-decoded ("a%20b" becomes "a b").
        assertEquals(
            `QrPayload$Room`(Uri.parse("https://site.example/base"), "a b"),
            parser.parse("https://site.example/base/_synapse/client/site/v1/join?code=a%20b", "https://site.example/base/"),
        )
        // A site served over http on its own port still has https join links on that port.
        assertEquals(
            `QrPayload$Room`(Uri.parse("https://hs.example:8008"), "abc"),
            parser.parse("https://hs.example:8008/_synapse/client/site/v1/join?code=abc", "http://hs.example:8008"),
        )
    }

    @Test
    fun otherLinksAreRejected() {
        // Rejected: plain http, another host, another port, a different path, an extra parameter,
        // an empty or wrongly named code parameter, no query, user info, and a fragment.
        listOf(
            "http://site.example/_synapse/client/site/v1/join?code=abc",
            "https://other.example/_synapse/client/site/v1/join?code=abc",
            "https://site.example:8443/_synapse/client/site/v1/join?code=abc",
            "https://site.example/_synapse/client/site/v1/joined?code=abc",
            "https://site.example/_synapse/client/site/v1/join?code=abc&x=1",
            "https://site.example/_synapse/client/site/v1/join?code=",
            "https://site.example/_synapse/client/site/v1/join?c=abc",
            "https://site.example/_synapse/client/site/v1/join",
            "https://user@site.example/_synapse/client/site/v1/join?code=abc",
            "https://site.example/_synapse/client/site/v1/join?code=abc#x",
        ).forEach { assertNull(it, parser.parse(it, origin)) }
        // Query or user info in the origin argument itself also gives null.
        assertNull(parser.parse("https://site.example/_synapse/client/site/v1/join?code=abc", "https://site.example?x=1"))
        assertNull(parser.parse("https://site.example/_synapse/client/site/v1/join?code=abc", "https://user@site.example"))
    }
}
