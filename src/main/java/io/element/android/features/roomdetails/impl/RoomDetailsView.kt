/*
 * Draws a RoomDetailsState: either the invite details panel alone, or the room's name and id with
 * a button that opens the panel.
 */
package io.element.android.features.roomdetails.impl

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A room's details: its name and id, and the entry to its invite code when the site offers one.
 */
@Composable
fun RoomDetailsView(state: RoomDetailsState, modifier: Modifier = Modifier) {
    // The open panel takes the whole screen. Back closes the panel instead of leaving the screen,
    // and the return skips the details column.
    if (state.roomInviteDetails.isPanelVisible) {
        BackHandler { state.eventSink(RoomDetailsEvent.CloseRoomInviteDetails) }
        RoomInviteDetailsPanel(state.roomInviteDetails, state.eventSink, modifier)
        return
    }
    Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A room without a name shows its id in the heading as well as below it.
        Text(text = state.roomInfo.name ?: state.roomInfo.id.value, style = TypographyTokens.fontHeadingSmMedium)
        Text(text = state.roomInfo.id.value, color = ElementTheme.colors.textSecondary)
        if (state.roomInviteDetails.featureEnabled) {
            // Case 5 of RoomDetailsEventClick sends OpenRoomInviteDetails, which shows the panel
            // and launches reloadWithRedemptions.
            Button(text = stringResource(R.string.screen_room_details_room_qr_open), onClick = RoomDetailsEventClick(state, 5))
        }
    }
}
