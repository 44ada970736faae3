/*
 * Builds the room details state from three pieces of remembered Compose state: the site
 * capabilities, the room's info and the invite details. A launched effect reads the room's info
 * once, then follows the site's capability flow and runs the loader on each value. View events
 * either edit the invite details directly or launch a load or revoke on a main-thread scope.
 * loadRoomInviteCode and loadRedemptions write loading flags, results and failure kinds into the
 * invite details.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.sitefeature.SiteCapabilities
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureException
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The room details screen of [room]: the room's name, and its invite code details from the site.
 */
class RoomDetailsPresenter(
    val client: RustMatrixClient,
    val room: JoinedRustRoom,
) : Presenter<RoomDetailsState> {
    @Composable
    override fun present(): RoomDetailsState {
        // Seeded from the flow's current value so the first state already has it; the effect below
        // keeps it current.
        val capabilities = remember { mutableStateOf(client.siteFeatureService.capabilities.value) }
        // Until roomInfo() succeeds, the state carries a RoomInfo built from the room id alone.
        val roomInfo = remember { mutableStateOf(RoomInfo(RoomId(room.baseRoom.roomId), null, false)) }
        val roomInviteDetails = remember { mutableStateOf(RoomInviteDetailsState()) }
        // Remembered, so the loader and the revoke handler are built once and write into the same
        // MutableState objects that the returned state reads.
        val loader = remember { InviteDetailsLoader(this, capabilities, roomInfo, roomInviteDetails) }
        val revokeHandler = remember { RevokeInviteCodeHandler(this, roomInviteDetails) }
        // The state is written on the main thread, whichever dispatcher runs the composition.
        val scope = rememberCoroutineScope { Dispatchers.Main.immediate }

        LaunchedEffect(Unit) {
            withContext(Dispatchers.Main.immediate) {
                // Without the room's info, a direct chat can't be told apart, so the invite code
                // feature stays off, as it starts.
                roomInfo.value = runCatching { room.baseRoom.roomInfo() }.getOrElse { return@withContext }
                // Each emitted capability set is stored before the loader runs, so the loader,
                // which holds this same state, sees the new value. The collection lasts as long as
                // the effect does.
                client.siteFeatureService.capabilities.collect {
                    capabilities.value = it
                    loader()
                }
            }
        }

        fun handleEvent(event: RoomDetailsEvent) {
            // RoomDetailsEvent is not sealed, so this when needs no else. LeaveRoom, the read and
            // mute events, and any other event match no branch and are ignored.
            when (event) {
                RoomDetailsEvent.OpenRoomInviteDetails -> {
                    roomInviteDetails.value = roomInviteDetails.value.copy(isPanelVisible = true)
                    scope.launch { loader.reloadWithRedemptions() }
                }
                RoomDetailsEvent.CloseRoomInviteDetails ->
                    roomInviteDetails.value = roomInviteDetails.value.copy(isPanelVisible = false, showRevokeConfirmation = false)
                RoomDetailsEvent.RetryRoomInviteCode -> scope.launch {
                    // While the panel is open, a retry also reloads the redemptions; with the
                    // panel closed, only reload runs.
                    if (roomInviteDetails.value.isPanelVisible) loader.reloadWithRedemptions() else loader.reload()
                }
                RoomDetailsEvent.RetryRoomInviteRedemptions -> scope.launch { revokeHandler.reloadRedemptions() }
                RoomDetailsEvent.ShowRevokeRoomInviteConfirmation ->
                    roomInviteDetails.value = roomInviteDetails.value.copy(showRevokeConfirmation = true, revokeFailure = null)
                RoomDetailsEvent.HideRevokeRoomInviteConfirmation ->
                    roomInviteDetails.value = roomInviteDetails.value.copy(showRevokeConfirmation = false, revokeFailure = null)
                RoomDetailsEvent.RevokeRoomInviteCode -> scope.launch { revokeHandler() }
            }
        }

        return RoomDetailsState(
            roomInfo = roomInfo.value,
            roomInviteDetails = roomInviteDetails.value,
            eventSink = ::handleEvent,
        )
    }

    /** Loads the room's current invite code from the site; a loaded code is a live one. */
    suspend fun loadRoomInviteCode(
        capabilities: MutableState<SiteCapabilities>,
        roomInfo: MutableState<RoomInfo>,
        roomInviteDetails: MutableState<RoomInviteDetailsState>,
    ) {
        // featureEnabled is recomputed on every load and is true only if the site enables room QR
        // and the room isn't a direct chat. The old code failure is cleared before the request.
        roomInviteDetails.value = roomInviteDetails.value.copy(
            featureEnabled = capabilities.value.roomQr.enabled && !roomInfo.value.isDm,
            isLoadingCode = true,
            codeFailure = null,
        )
        // Each copy reads value after the suspend call returns, so fields changed in the meantime,
        // such as isPanelVisible, are kept. A failure that isn't a SiteFeatureException, for
        // example an IOException, is reported as NETWORK.
        client.siteFeatureService.getRoomInviteCode(room.baseRoom.roomId).fold(
            onSuccess = { code ->
                roomInviteDetails.value = roomInviteDetails.value.copy(isLoadingCode = false, inviteCode = code, revoked = false)
            },
            onFailure = { throwable ->
                roomInviteDetails.value = roomInviteDetails.value.copy(
                    isLoadingCode = false,
                    inviteCode = null,
                    codeFailure = (throwable as? SiteFeatureException)?.kind ?: SiteFeatureFailureKind.NETWORK,
                )
            },
        )
    }

    /** Loads who joined the room with its codes, and when. */
    suspend fun loadRedemptions(roomInviteDetails: MutableState<RoomInviteDetailsState>) {
        // Loading is written before the request, so the panel shows its spinner in place of an
        // older list or error.
        roomInviteDetails.value = roomInviteDetails.value.copy(redemptions = RedemptionsState.Loading)
        val redemptions = client.siteFeatureService.getRoomInviteRedemptions(room.baseRoom.roomId).fold(
            onSuccess = { RedemptionsState.Loaded(it) },
            onFailure = { RedemptionsState.Error((it as? SiteFeatureException)?.kind ?: SiteFeatureFailureKind.NETWORK) },
        )
        roomInviteDetails.value = roomInviteDetails.value.copy(redemptions = redemptions)
    }
}
