/*
 * Loads a room's invite code through RoomDetailsPresenter into a RoomInviteDetailsState holder.
 * The presenter's loaders and the UI read and write that same holder, which is passed in at
 * construction. invoke first checks whether an invite code applies to the room. reload and
 * reloadWithRedemptions skip that check and call the loader directly.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.sitefeature.SiteCapabilities

internal class InviteDetailsLoader(
    private val presenter: RoomDetailsPresenter,
    private val capabilities: MutableState<SiteCapabilities>,
    private val roomInfo: MutableState<RoomInfo>,
    private val roomInviteDetails: MutableState<RoomInviteDetailsState>,
) {
    suspend operator fun invoke() {
        // An invite code is loaded only when the site enables room QR and the room is not a DM.
        // Otherwise the state resets to defaults, dropping any earlier code.
        when (capabilities.value.roomQr.enabled && roomInfo.value.isDm.not()) {
            false -> roomInviteDetails.value = RoomInviteDetailsState()
            else -> {
                // The loading flag is set before the suspending call so progress shows at once,
                // and copy keeps the other fields.
                roomInviteDetails.value = roomInviteDetails.value.copy(isLoadingCode = true)
                presenter.loadRoomInviteCode(
                    capabilities = capabilities,
                    roomInfo = roomInfo,
                    roomInviteDetails = roomInviteDetails,
                )
            }
        }
    }

    suspend fun reload() {
        presenter.loadRoomInviteCode(
            capabilities = capabilities,
            roomInfo = roomInfo,
            roomInviteDetails = roomInviteDetails,
        )
    }

    // Redemptions are only fetched when a live (non-revoked) invite code was loaded.
    suspend fun reloadWithRedemptions() {
        presenter.loadRoomInviteCode(
            capabilities = capabilities,
            roomInfo = roomInfo,
            roomInviteDetails = roomInviteDetails,
        )
        // This is read after the load returns, so it reflects the code that was just loaded.
        val inviteCode = roomInviteDetails.value.inviteCode
        if (inviteCode == null || roomInviteDetails.value.revoked) return
        // Redemptions are marked Loading before the fetch, so the UI can tell this apart from
        // NotLoaded.
        roomInviteDetails.value = roomInviteDetails.value.copy(redemptions = RedemptionsState.Loading)
        presenter.loadRedemptions(roomInviteDetails)
    }
}
