package io.element.android.libraries.matrix.api.sitefeature

import java.time.Instant

/**
 * Mute status of a room.
 * [expiresAt] is the end of a timed mute, or null when there is none.
 */
data class RoomMuteStatus(val muted: Boolean, val expiresAt: Instant?)
