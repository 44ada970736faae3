/*
 * Draws the sign-out screen from the logout action, and holds the step that must succeed before a
 * session logs out. The confirm button starts a normal logout. After a failure, a second button
 * retries with ignoreSdkError set. The cancel button is shown in every state.
 */
package io.element.android.features.logout.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService

@Composable
fun LogoutView(
    state: LogoutState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.screen_signout_title))
        Text(stringResource(R.string.screen_signout_message))
        when (state.logoutAction) {
            // Done also shows progress rather than a button, because the presenter leaves the
            // screen through its own callback after Done.
            LogoutAction.Running, LogoutAction.Done -> CircularProgressIndicator()
            is LogoutAction.Failed -> {
                Text(stringResource(R.string.screen_signout_failed))
                // Retrying with ignoreSdkError set means a failure on the homeserver no longer
                // stops the logout.
                Button(
                    text = stringResource(R.string.screen_signout_anyway),
                    onClick = { state.eventSink(LogoutEvents.Logout(ignoreSdkError = true)) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            LogoutAction.Idle -> Button(
                text = stringResource(R.string.screen_signout_confirm),
                onClick = { state.eventSink(LogoutEvents.Logout(ignoreSdkError = false)) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        OutlinedButton(text = stringResource(R.string.screen_signout_cancel), onClick = onBackClick, modifier = Modifier.fillMaxWidth())
    }
}

/** Finishes the session's recovery key operation before logout; a failure stops the logout. */
@JvmName("prepareForLogoutOrThrow_XIhS_yU")
suspend fun prepareForLogoutOrThrow(service: RecoveryKeyMaintenanceService, sessionId: SessionId) {
    // A failed Result is rethrown wrapped in LogoutPreparationException. The caller's suspend
    // chain stops here, so later logout steps never run, such as the homeserver logout in
    // DefaultLogoutUseCase.
    service.prepareForLogout(sessionId).onFailure { throw LogoutPreparationException(it) }
}
