/*
 * Wraps a SiteFeatureApi so that each call first moves onto coroutineDispatchers.io with
 * withContext, then runs the matching api method and returns its value unchanged. Arguments pass
 * straight through. There is no validation, caching, retry or error mapping here, and the class
 * keeps no state besides its two constructor fields. Any exception thrown by api propagates out of
 * the suspend call as is.
 */
package io.element.android.libraries.matrix.impl.sitefeature

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.withContext

// Session-scoped site feature calls, all run on the IO dispatcher.
class SessionSiteFeatureService(
    private val api: SiteFeatureApi,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    /**
     * Return types are not declared here but inferred from each api call, so changing a
     * SiteFeatureApi signature also changes this class's public signature.
     */
    suspend fun checkIn() = withContext(coroutineDispatchers.io) {
        api.checkIn()
    }

    suspend fun getCheckin() = withContext(coroutineDispatchers.io) {
        api.getCheckin()
    }

    suspend fun getCustomerSupport() = withContext(coroutineDispatchers.io) {
        api.getCustomerSupport()
    }

    suspend fun getJson(
        key: String,
        expectedUserId: String?,
        expectedRoomId: String?,
    ) = withContext(coroutineDispatchers.io) {
        api.getJson(key, expectedUserId, expectedRoomId)
    }

    suspend fun getOwnPhone() = withContext(coroutineDispatchers.io) {
        api.getOwnPhone()
    }

    suspend fun getRecoveryKeyEscrow() = withContext(coroutineDispatchers.io) {
        api.getRecoveryKeyEscrow()
    }

    suspend fun getRoomInviteCode(
        roomId: RoomId,
    ) = withContext(coroutineDispatchers.io) {
        api.getRoomInviteCode(roomId)
    }

    suspend fun getRoomInviteRedemptions(
        roomId: RoomId,
    ) = withContext(coroutineDispatchers.io) {
        api.getRoomInviteRedemptions(roomId)
    }

    suspend fun getRoomMuteStatus(
        roomId: RoomId,
        userId: UserId,
    ) = withContext(coroutineDispatchers.io) {
        api.getRoomMuteStatus(roomId, userId)
    }

    /**
     * untilMs is forwarded as given, null included; how a null or past value is treated is left to
     * api.
     */
    suspend fun muteRoomMember(
        roomId: RoomId,
        userId: UserId,
        untilMs: Long?,
    ) = withContext(coroutineDispatchers.io) {
        api.muteRoomMember(roomId, userId, untilMs)
    }

    suspend fun openCustomerSupport() = withContext(coroutineDispatchers.io) {
        api.openCustomerSupport()
    }

    suspend fun putOwnPhone(request: SiteFeatureOwnPhoneRequest) = withContext(coroutineDispatchers.io) {
        api.putOwnPhone(request)
    }

    /**
     * blob and updatedAtMs go to api in the same order, and nothing here compares updatedAtMs with
     * any stored value.
     */
    suspend fun putRecoveryKeyEscrow(
        blob: String,
        updatedAtMs: Long,
    ) = withContext(coroutineDispatchers.io) {
        api.putRecoveryKeyEscrow(blob, updatedAtMs)
    }

    suspend fun redeemRoomInviteCode(code: String) = withContext(coroutineDispatchers.io) {
        api.redeemRoomInviteCode(code)
    }

    suspend fun refreshCapabilities() = withContext(coroutineDispatchers.io) {
        api.refreshCapabilities()
    }

    suspend fun resolveUser(userId: String) = withContext(coroutineDispatchers.io) {
        api.resolveUser(userId)
    }

    suspend fun revokeRoomInviteCode(
        roomId: RoomId,
    ) = withContext(coroutineDispatchers.io) {
        api.revokeRoomInviteCode(roomId)
    }

    suspend fun unmuteRoomMember(
        roomId: RoomId,
        userId: UserId,
    ) = withContext(coroutineDispatchers.io) {
        api.unmuteRoomMember(roomId, userId)
    }
}
