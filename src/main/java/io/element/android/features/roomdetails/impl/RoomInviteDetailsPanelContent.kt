/*
 * Draws the invite-redemptions section of room details, or delegates to RoomInviteDetailsPanel.
 * The chosen constructor fixes caseId, and invoke branches on it. The two-argument form draws a
 * padded column: a heading, then a body picked from state.redemptions. That body is a spinner, an
 * error message with a retry button, an empty-state message, or one row per redemption. The
 * three-argument form calls RoomInviteDetailsPanel with the same state and callback. The class
 * keeps no other state, and a user action reaches the outside only through function.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import java.time.format.DateTimeFormatter

class RoomInviteDetailsPanelContent {
    private val state: RoomInviteDetailsState
    /**
     * In case 1 the retry button is its only caller; case 0 hands it to RoomInviteDetailsPanel
     * unchanged.
     */
    private val function: (RoomDetailsEvent) -> Unit
    /**
     * Set only by the constructors, to 1 or 0; invoke treats any value other than 0 as the
     * redemptions view.
     */
    private val caseId: Int

    constructor(state: RoomInviteDetailsState, function: (RoomDetailsEvent) -> Unit) {
        this.state = state
        this.function = function
        caseId = 1
    }

    // The trailing value is not used; this form always restarts the whole panel.
    constructor(state: RoomInviteDetailsState, function: (RoomDetailsEvent) -> Unit, changed: Int) {
        this.state = state
        this.function = function
        caseId = 0
    }

    @Composable
    operator fun invoke() {
        when (caseId) {
            // The bare Modifier companion is passed, so the panel gets no size or padding from
            // here.
            0 -> RoomInviteDetailsPanel(state, function, Modifier)
            else -> {
                // Read once into a local, so the when below can smart-cast it to Error or Loaded
                // and reach items.
                val redemptions = state.redemptions
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.screen_room_details_room_qr_redemptions_title),
                        color = ElementTheme.colors.textPrimary,
                        style = TypographyTokens.fontHeadingSmMedium
                    )
                    // The when covers every state shown here, so exactly one body is drawn under
                    // the heading.
                    when (redemptions) {
                        // NotLoaded and Loading look the same to the user: the heading followed by
                        // a spinner.
                        RedemptionsState.NotLoaded, RedemptionsState.Loading -> CircularProgressIndicator()
                        is RedemptionsState.Error -> {
                            Text(
                                text = stringResource(R.string.screen_room_details_room_qr_redemptions_error),
                                color = ElementTheme.colors.textSecondary,
                                textAlign = TextAlign.Start,
                                style = TypographyTokens.fontBodyMdRegular
                            )
                            // remember keyed on function keeps the same onClick lambda across
                            // recompositions until a different callback arrives.
                            TextButton(
                                text = stringResource(R.string.action_retry),
                                onClick = remember(function) { { function(RoomDetailsEvent.RetryRoomInviteRedemptions) } },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                        is RedemptionsState.Loaded -> {
                            val items = redemptions.items
                            // An empty Loaded list shows a message rather than leaving the section
                            // blank under its heading.
                            if (items.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.screen_room_details_room_qr_redemptions_empty),
                                    color = ElementTheme.colors.textSecondary,
                                    textAlign = TextAlign.Start,
                                    style = TypographyTokens.fontBodyMdRegular
                                )
                            } else {
                                // A plain for loop inside Column composes every redemption at
                                // once, so each item gets a row in order.
                                for (redemption in items) {
                                    // Each row shows the redeeming userId beside a profile icon.
                                    // joinedAt is printed with ISO_INSTANT, in UTC with a trailing
                                    // Z, whatever the device time zone.
                                    ListItem(
                                        headlineContent = { Text(text = redemption.userId) },
                                        leadingContent = ListItemContent.Icon(
                                            IconSource.Vector(
                                                ImageVector.vectorResource(R.drawable.ic_compound_user_profile_solid)
                                            )
                                        ),
                                        supportingContent = {
                                            Text(
                                                text = DateTimeFormatter.ISO_INSTANT.format(redemption.joinedAt),
                                                color = ElementTheme.colors.textSecondary
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
