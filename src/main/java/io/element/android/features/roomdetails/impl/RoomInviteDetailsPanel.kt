/*
 * Draws the invite details panel from RoomInviteDetailsState and reports every click to the given
 * function as a RoomDetailsEvent. The code area shows one of four things: loading, a failure, the
 * revoked text or the live code. With a live code it also offers revoking and draws the
 * redemptions column. The revoke confirmation dialog is drawn outside the scrolling column.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.dialogs.ConfirmationDialog
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton

/**
 * The room's invite code and join link, who joined with it, and revoking it.
 */
@Composable
fun RoomInviteDetailsPanel(
    state: RoomInviteDetailsState,
    function: (RoomDetailsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = stringResource(R.string.screen_room_details_room_qr_title), style = TypographyTokens.fontHeadingSmMedium)
        val inviteCode = state.inviteCode
        // Branches are tried in order: a load in progress hides any failure, and a failure is
        // shown even if revoked is set. With no code, no failure, no load and no revoke, only the
        // title and the close button show.
        when {
            state.isLoadingCode -> CircularProgressIndicator()
            state.codeFailure != null -> {
                Text(text = stringResource(R.string.screen_room_details_room_qr_error), color = ElementTheme.colors.textCriticalPrimary)
                // The presenter handles this retry with reloadWithRedemptions, since the panel is
                // open.
                Button(text = stringResource(R.string.action_retry), onClick = { function(RoomDetailsEvent.RetryRoomInviteCode) })
            }
            state.revoked -> Text(text = stringResource(R.string.screen_room_details_room_qr_revoked))
            inviteCode != null -> {
                Text(text = inviteCode.code, style = TypographyTokens.fontHeadingSmMedium)
                Text(text = stringResource(R.string.screen_room_details_room_qr_join_link), color = ElementTheme.colors.textSecondary)
                Text(text = inviteCode.joinUrl)
                // A failed revoke is shown here, beside the code that is still displayed, rather
                // than in the dialog.
                state.revokeFailure?.let {
                    Text(text = stringResource(R.string.screen_room_details_room_qr_revoke_error), color = ElementTheme.colors.textCriticalPrimary)
                }
                // Disabled while a revoke is in progress, so a second one can't be started.
                OutlinedButton(
                    text = stringResource(R.string.screen_room_details_room_qr_revoke),
                    onClick = { function(RoomDetailsEvent.ShowRevokeRoomInviteConfirmation) },
                    enabled = !state.isRevoking,
                )
                // The two-argument form draws only the redemptions column under the code.
                RoomInviteDetailsPanelContent(state, function)()
            }
        }
        // Closing also clears any pending revoke confirmation in the presenter.
        TextButton(text = stringResource(R.string.action_close), onClick = { function(RoomDetailsEvent.CloseRoomInviteDetails) })
    }
    // A revoke failure hides the dialog. The presenter clears revokeFailure when the confirmation
    // is shown again, which brings the dialog back.
    if (state.showRevokeConfirmation && state.revokeFailure == null) {
        ConfirmationDialog(
            content = stringResource(R.string.screen_room_details_room_qr_revoke_confirmation),
            onSubmitClick = { function(RoomDetailsEvent.RevokeRoomInviteCode) },
            onCancelClick = { function(RoomDetailsEvent.HideRevokeRoomInviteConfirmation) },
            submitText = stringResource(R.string.screen_room_details_room_qr_revoke_confirm),
        )
    }
}
