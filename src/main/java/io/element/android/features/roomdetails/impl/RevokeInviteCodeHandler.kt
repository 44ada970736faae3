/*
 * Revokes the room's current invite code through the site feature service and records progress,
 * success or failure in the shared RoomInviteDetailsState. invoke acts only while the revoke
 * confirmation is showing. On success it clears the code and sets revoked, so
 * reloadWithRedemptions in InviteDetailsLoader then skips fetching redemptions.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureException
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

internal class RevokeInviteCodeHandler(
    private val presenter: RoomDetailsPresenter,
    private val roomInviteDetails: MutableState<RoomInviteDetailsState>,
) {
    suspend operator fun invoke() {
        val state = roomInviteDetails.value
        // Revoking requires an open confirmation and a code to revoke. Any revoke already in
        // flight makes repeated calls return here instead of sending duplicate requests.
        if (!state.showRevokeConfirmation || state.inviteCode == null || state.isRevoking) return

        // An earlier revokeFailure is cleared so an old error does not linger during a retry.
        roomInviteDetails.value = state.copy(isRevoking = true, revokeFailure = null)
        // Any failure that is not a SiteFeatureException is recorded as INVALID_RESPONSE.
        presenter.client.siteFeatureService
            .revokeRoomInviteCode((presenter.room as JoinedRustRoom).baseRoom.roomId)
            .fold(
                onSuccess = {
                    roomInviteDetails.value = roomInviteDetails.value.copy(
                        isLoadingCode = false,
                        inviteCode = null,
                        redemptions = RedemptionsState.NotLoaded,
                        showRevokeConfirmation = false,
                        isRevoking = false,
                        revoked = true,
                    )
                },
                onFailure = { throwable ->
                    roomInviteDetails.value = roomInviteDetails.value.copy(
                        isRevoking = false,
                        revokeFailure = (throwable as? SiteFeatureException)?.kind ?: SiteFeatureFailureKind.INVALID_RESPONSE,
                    )
                },
            )
    }

    /**
     * Unlike reloadWithRedemptions, this neither marks redemptions Loading nor checks for a live
     * code first.
     */
    suspend fun reloadRedemptions() {
        presenter.loadRedemptions(roomInviteDetails)
    }
}
