/*
 * Renders one readiness state as a centered column: the when over SessionReadinessState picks the
 * children, and every button only forwards its click to a callback the caller passes in, so all
 * work and state changes happen outside this function. It keeps no state of its own, and a new
 * state value from the caller recomposes the column with the matching branch.
 */
package io.element.android.appnav

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * The readiness screen's content: progress while the gate works or signs out; on failure a retry
 * ([onSyncAction]) and a sign-out ([onSessionAction]); when the session needs recovery, the way to
 * the repair screen ([onContinue]) and a sign-out. This app makes no support bundle, so
 * [onExportSupportBundle] has no button.
 */
@Composable
fun ReadinessContent(
    state: SessionReadinessState,
    onSessionAction: () -> Unit,
    onSyncAction: () -> Unit,
    onContinue: () -> Unit,
    onExportSupportBundle: () -> Unit,
) {
    // Children sit 16dp apart and are centered as a group, so a branch with two children or four
    // stays in the middle of the screen.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The when covers all five states, so a new SessionReadinessState fails to compile here
        // until it gets a branch.
        when (state) {
            // Ready shows the same progress as Preparing, because this screen has no content for a
            // ready session.
            SessionReadinessState.Preparing, SessionReadinessState.Ready -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.screen_session_readiness_preparing))
            }
            SessionReadinessState.SigningOut -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.screen_session_readiness_signing_out))
            }
            // The primary action comes first as a filled full-width button, and sign-out follows
            // as an outlined one.
            SessionReadinessState.NeedsRecovery -> {
                Text(stringResource(R.string.screen_session_readiness_needs_recovery))
                Button(
                    text = stringResource(R.string.screen_session_readiness_recover),
                    onClick = onContinue,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedButton(
                    text = stringResource(R.string.screen_session_readiness_sign_out),
                    onClick = onSessionAction,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Here the filled button retries through onSyncAction, while in NeedsRecovery it goes
            // to onContinue; sign-out uses onSessionAction in both.
            SessionReadinessState.Failed -> {
                Text(stringResource(R.string.screen_session_readiness_failed))
                Button(
                    text = stringResource(R.string.screen_session_readiness_retry),
                    onClick = onSyncAction,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedButton(
                    text = stringResource(R.string.screen_session_readiness_sign_out),
                    onClick = onSessionAction,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
