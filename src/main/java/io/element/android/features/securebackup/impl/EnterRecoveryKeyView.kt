/*
 * Collects a recovery key and submits it once per tap, showing a spinner while the submission runs
 * and a message when it fails. Three remembered states drive the screen: the typed key, a
 * submitting flag that disables the field and swaps the button for the spinner, and the last
 * failure, which picks the message. The submission runs in the composition's coroutine scope, so
 * leaving the screen cancels it; success calls onDone, and failure stores the error for display.
 */
package io.element.android.features.securebackup.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.encryption.RecoveryFailureClassifierKt
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The repair screen: the user enters the recovery key; [onSubmit] opens secret storage with it and
 * escrows it. A wrong key is refused with a message; success ends the repair ([onDone]).
 */
@Composable
fun EnterRecoveryKeyView(
    onSubmit: suspend (key: String, operationId: String) -> Result<Unit>,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    var key by remember { mutableStateOf("") }
    // While true, the field is disabled and the button is gone, so a second submission can't start
    // and the key read inside the coroutine can't change under it.
    var submitting by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<Throwable?>(null) }
    Column(modifier = modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.screen_recovery_key_enter_title))
        OutlinedTextField(
            value = key,
            onValueChange = { key = it; error = null },
            label = { Text(stringResource(R.string.screen_recovery_key_enter_field)) },
            enabled = !submitting,
            modifier = Modifier.fillMaxWidth().testTag("recovery_key_field"),
        )
        error?.let {
            // Only a failure the classifier reads as an invalid recovery key gets the wrong-key
            // text; every other failure gets the generic failed text.
            val message = if (RecoveryFailureClassifierKt.isInvalidRecoveryKey(it)) R.string.screen_recovery_key_enter_wrong else R.string.screen_recovery_key_enter_failed
            Text(stringResource(message))
        }
        if (submitting) {
            CircularProgressIndicator()
        } else {
            Button(
                text = stringResource(R.string.screen_recovery_key_enter_submit),
                enabled = key.isNotBlank(),
                onClick = {
                    submitting = true
                    scope.launch {
                        // The key is trimmed of surrounding whitespace, and each tap gets a fresh
                        // random operation id.
                        val result = onSubmit(key.trim(), UUID.randomUUID().toString())
                        submitting = false
                        // The stored error stays until the user edits the field, whose
                        // onValueChange clears it.
                        result.onSuccess { onDone() }.onFailure { error = it }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
