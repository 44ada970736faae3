package io.element.android.appnav.intent

import android.net.Uri
import io.element.android.features.qrscan.api.OpaqueRoomInviteCode
import io.element.android.features.qrscan.api.PendingRoomInvite
import io.element.android.features.qrscan.impl.DataStorePendingRoomInviteStore
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.time.Duration
import java.time.Instant

/**
 * Keeps the room invite of an opened join link until a signed-in session redeems it, once.
 */
class PendingRoomInviteRedeemer(
    private val sessionStore: DatabaseSessionStore,
    private val pendingRoomInviteStore: DataStorePendingRoomInviteStore,
    private val matrixClientProvider: MatrixClientProvider,
) {
    /** Counts the invites kept, so that a signed-in session redeems each new one. */
    private val kept = MutableStateFlow(0)

    suspend fun keep(invite: `ResolvedIntent$RoomInvite`) {
        pendingRoomInviteStore.save(
            PendingRoomInvite(Uri.parse(invite.siteOrigin), OpaqueRoomInviteCode(invite.code), Instant.now().plus(PENDING_ROOM_INVITE_LIFETIME)),
        )
        kept.update { it + 1 }
    }

    /** The rooms that [sessionId] joins by redeeming the kept invite: now, and each time one is kept. */
    fun redeemedRooms(sessionId: SessionId): Flow<RoomId> = kept.mapNotNull { redeem(sessionId) }

    private suspend fun redeem(sessionId: SessionId): RoomId? {
        val invite = pendingRoomInviteStore.consume(Instant.now()) ?: return null
        val homeserverUrl = sessionStore.getSession(sessionId.value)?.homeserverUrl ?: return keepBack(invite)
        // A code is only known to its own site.
        if (invite.origin.host != Uri.parse(homeserverUrl).host) return keepBack(invite)
        val client = matrixClientProvider.getOrRestore(sessionId).getOrNull() as? RustMatrixClient ?: return keepBack(invite)
        return client.siteFeatureService.redeemRoomInviteCode(invite.code.rawValue)
            .onFailure { Timber.w(it, "The pending room invite could not be redeemed") }
            .getOrNull()
            ?.let { RoomId(it.roomId) }
            ?: keepBack(invite)
    }

    private suspend fun keepBack(invite: PendingRoomInvite): RoomId? {
        pendingRoomInviteStore.save(invite)
        return null
    }

    private companion object {
        val PENDING_ROOM_INVITE_LIFETIME: Duration = Duration.ofHours(1)
    }
}
