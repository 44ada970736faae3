/*
 * Shows a confirmation dialog only while the state's showDialog is set, and nothing otherwise. Its
 * submit and cancel buttons send OpenSystemSettingAndCloseDialog or CloseDialog to the state's
 * event sink, and content fills the dialog's icon slot.
 */
package io.element.android.libraries.permissions.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import info.birdchat.app.R
import io.element.android.libraries.designsystem.components.dialogs.ConfirmationDialog

/**
 * After a refused request, offers to open the system settings where the permission can be given.
 */
@Composable
fun PermissionsView(
    state: PermissionsState,
    title: String,
    description: String,
    content: @Composable () -> Unit = {},
) {
    if (!state.showDialog) return
    ConfirmationDialog(
        title = title,
        content = description,
        submitText = stringResource(R.string.action_open_settings),
        onSubmitClick = { state.eventSink(PermissionsEvents.OpenSystemSettingAndCloseDialog) },
        onCancelClick = { state.eventSink(PermissionsEvents.CloseDialog) },
        icon = content,
    )
}
