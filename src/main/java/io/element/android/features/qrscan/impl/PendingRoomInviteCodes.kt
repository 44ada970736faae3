package io.element.android.features.qrscan.impl

import android.net.Uri
import io.element.android.features.qrscan.api.OpaqueRoomInviteCode

/** A site origin: http(s), a host, no credentials, query or fragment. */
fun Uri.isValidSiteOrigin(): Boolean =
    (scheme == "https" || scheme == "http") && !host.isNullOrEmpty() && userInfo == null && query == null && fragment == null

/** The stored form of a room invite code back to the code; null when empty. */
fun String.fromQrPayloadOrNull(): OpaqueRoomInviteCode? = takeIf { it.isNotBlank() }?.let(::OpaqueRoomInviteCode)

/** The form a room invite code is stored in. */
fun OpaqueRoomInviteCode.toQrPayload(): String = rawValue
