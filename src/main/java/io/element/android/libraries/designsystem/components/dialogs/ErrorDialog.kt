package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import info.birdchat.app.R
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton

/**
 * A dialog that shows an error message with one button. Dismissing it and pressing the button
 * both end it.
 */
@Composable
fun ErrorDialog(
    content: String,
    modifier: Modifier = Modifier,
    title: String? = stringResource(R.string.dialog_title_error),
    onDismiss: () -> Unit = {},
    onSubmit: () -> Unit = onDismiss,
) {
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onDismiss,
        title = title?.let { { Text(text = it) } },
        text = { Text(text = content) },
        confirmButton = { TextButton(text = stringResource(R.string.action_ok), onClick = onSubmit) },
    )
}
