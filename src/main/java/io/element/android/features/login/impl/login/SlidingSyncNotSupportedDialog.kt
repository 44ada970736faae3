package io.element.android.features.login.impl.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import info.birdchat.app.R
import io.element.android.libraries.designsystem.components.dialogs.ConfirmationDialog

/** Warns that the homeserver lacks the preferred sync method, and lets the user go on anyway. */
@Composable
fun SlidingSyncNotSupportedDialog(
    onContinue: () -> Unit,
    onDismiss: () -> Unit,
) {
    ConfirmationDialog(
        title = stringResource(R.string.screen_sliding_sync_not_supported_title),
        content = stringResource(R.string.screen_sliding_sync_not_supported_message),
        submitText = stringResource(R.string.action_continue),
        onSubmitClick = onContinue,
        onCancelClick = onDismiss,
    )
}
