package io.element.android.features.qrscan.api

import android.net.Uri
import java.time.Instant

/**
 * A room invite code from an opened join link, kept until a signed-in session redeems it.
 */
data class PendingRoomInvite(
    val origin: Uri,
    val code: OpaqueRoomInviteCode,
    val expiresAt: Instant,
)
