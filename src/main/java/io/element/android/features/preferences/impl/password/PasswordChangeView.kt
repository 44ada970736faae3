/*
 * Draws the password form from PasswordChangeState and turns input into PasswordChangeEvent
 * values. Each field forwards its text through a PasswordFieldChange tagged 0, 1 or 2, and
 * canSubmit enables the submit button. A failure stays in an ErrorDialog until dismissing it sends
 * DismissError. Once didSucceed is true, the form is replaced by the success text and a Done
 * button.
 */
package io.element.android.features.preferences.impl.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.libraries.designsystem.theme.components.TextFieldValidity
import io.element.android.libraries.matrix.api.account.PasswordChangeException

/**
 * The password-change screen: current, new and confirmation fields and a submit button, the
 * failure of a try in a dialog, and once changed, a confirmation whose Done button calls [onDone].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PasswordChangeView(state: PasswordChangeState, onDone: () -> Unit, modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = stringResource(R.string.screen_change_password_title), style = MaterialTheme.typography.titleLarge)
        // On success the early return leaves the Column, so the fields and the submit button are
        // no longer shown. The failure dialog below still depends only on failure.
        if (state.didSucceed) {
            Text(text = stringResource(R.string.screen_change_password_success))
            Button(text = stringResource(R.string.screen_change_password_done), onClick = onDone, modifier = Modifier.fillMaxWidth())
            return@Column
        }
        // The int picks the event: 0 sends CurrentPasswordChanged, 1 sends NewPasswordChanged, and
        // any other value sends ConfirmationChanged. The cast is needed because
        // PasswordFieldChange implements a raw Function1.
        PasswordField(
            label = stringResource(R.string.screen_change_password_current),
            value = state.currentPassword,
            onValueChange = PasswordFieldChange(state, 0) as (String) -> Unit,
            enabled = !state.isSubmitting,
        )
        PasswordField(
            label = stringResource(R.string.screen_change_password_new),
            value = state.newPassword,
            onValueChange = PasswordFieldChange(state, 1) as (String) -> Unit,
            enabled = !state.isSubmitting,
        )
        // Only this field shows an error. confirmationMismatch is false while the confirmation is
        // empty, so typing the new password first does not flag it.
        PasswordField(
            label = stringResource(R.string.screen_change_password_confirm),
            value = state.confirmation,
            onValueChange = PasswordFieldChange(state, 2) as (String) -> Unit,
            enabled = !state.isSubmitting,
            error = if (state.confirmationMismatch) stringResource(R.string.screen_change_password_mismatch) else null,
        )
        if (state.isSubmitting) {
            CircularProgressIndicator()
        }
        // Enabled only when canSubmit holds. For example, current "a", new "b" and confirmation
        // "b" enable it, provided nothing is submitting and no change has succeeded.
        Button(
            text = stringResource(R.string.screen_change_password_submit),
            onClick = { state.eventSink(`PasswordChangeEvent$Submit`.INSTANCE) },
            modifier = Modifier.fillMaxWidth(),
            enabled = state.canSubmit,
        )
        TextButton(text = stringResource(R.string.action_cancel), onClick = onDone, modifier = Modifier.fillMaxWidth())
    }
    // Drawn outside the Column, so the dialog appears over the form whenever a failure is kept,
    // even while the fields are edited.
    state.failure?.let { failure ->
        ErrorDialog(
            content = failureMessage(failure),
            title = stringResource(R.string.screen_change_password_error_title),
            onDismiss = { state.eventSink(`PasswordChangeEvent$DismissError`.INSTANCE) },
        )
    }
}

@Composable
private fun PasswordField(label: String, value: String, onValueChange: (String) -> Unit, enabled: Boolean, error: String? = null) {
    // Every field hides its text and asks for a password keyboard. An error string both marks the
    // field invalid and shows as its supporting text.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = label,
        validity = if (error != null) TextFieldValidity.Invalid else TextFieldValidity.None,
        supportingText = error,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
    )
}

/** The message for a failed try, by its failure kind (through the kind's switch mapping). */
@Composable
private fun failureMessage(failure: Throwable): String {
    // A failure of another type skips the mapping and falls through the 0 default to the generic
    // message.
    val exception = failure as? PasswordChangeException
    // The failure's kind is looked up by its ordinal in a table that yields a case number. A kind
    // whose entry matches no case below gets the generic message.
    return when (exception?.let { `PasswordChangeViewKt$WhenMappings`.`$EnumSwitchMapping$0`[it.kind.ordinal] } ?: 0) {
        1 -> stringResource(R.string.screen_change_password_error_wrong_current)
        2 -> stringResource(R.string.screen_change_password_error_rejected)
        // The wait is rounded up to whole seconds: 1500 ms gives (1500 + 999) / 1000 = 2, and 1000
        // ms gives 1. Without retryAfter, the message without a time is used.
        3 -> exception?.retryAfter
            ?.let { stringResource(R.string.screen_change_password_error_rate_limited, ((it.inWholeMilliseconds + 999) / 1000).toInt()) }
            ?: stringResource(R.string.screen_change_password_error_rate_limited_no_time)
        4 -> stringResource(R.string.screen_change_password_error_network)
        5 -> stringResource(R.string.screen_change_password_error_unknown_outcome)
        6 -> stringResource(R.string.screen_change_password_error_unauthorized)
        7 -> stringResource(R.string.screen_change_password_error_unsupported)
        else -> stringResource(R.string.screen_change_password_error_generic)
    }
}
