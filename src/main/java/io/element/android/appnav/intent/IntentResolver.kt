package io.element.android.appnav.intent

import android.content.Intent
import io.element.android.features.qrscan.api.`QrPayload$Room`
import io.element.android.features.qrscan.impl.QrPayloadParser

/**
 * Reads an intent that opened the app: a site's room invite join link gives a room invite.
 */
class IntentResolver(private val qrPayloadParser: QrPayloadParser) {
    fun resolve(intent: Intent): ResolvedIntent? {
        if (intent.action != Intent.ACTION_VIEW) return null
        val uri = intent.data ?: return null
        // The link names its own site; the session that redeems it checks that it is its own.
        val room = qrPayloadParser.parse(uri.toString(), origin = "${uri.scheme}://${uri.encodedAuthority}") as? `QrPayload$Room`
            ?: return null
        return `ResolvedIntent$RoomInvite`(room.siteOrigin.toString(), room.code)
    }
}
