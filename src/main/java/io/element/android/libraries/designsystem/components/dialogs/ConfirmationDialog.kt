/*
 * Wraps Material's AlertDialog with a required message, an optional title and icon, and two text
 * buttons.
 */
package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import info.birdchat.app.R
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton

/**
 * A dialog that asks the user to confirm an action, with a submit and a cancel button.
 */
@Composable
fun ConfirmationDialog(
    content: String,
    onSubmitClick: () -> Unit,
    onCancelClick: () -> Unit,
    title: String? = null,
    submitText: String = stringResource(R.string.action_ok),
    icon: @Composable (() -> Unit)? = null,
) {
    // Dismissing by tapping outside or pressing back calls onCancelClick, the same as Cancel. With
    // no title, the title slot is null and is not laid out. The confirm text defaults to the OK
    // string.
    AlertDialog(
        onDismissRequest = onCancelClick,
        icon = icon,
        title = title?.let { { Text(text = it) } },
        text = { Text(text = content) },
        confirmButton = { TextButton(text = submitText, onClick = onSubmitClick) },
        dismissButton = { TextButton(text = stringResource(R.string.action_cancel), onClick = onCancelClick) },
    )
}
