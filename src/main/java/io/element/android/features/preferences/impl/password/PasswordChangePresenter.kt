/*
 * Keeps the password-change form's fields and outcome in remembered state, and rebuilds
 * PasswordChangeState from them on each composition. Field events just store text. Submit checks
 * canSubmit on a snapshot state, marks the form busy, and calls the service in the presenter's
 * coroutine scope, then records success or the failure.
 */
package io.element.android.features.preferences.impl.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.account.SessionPasswordChangeService
import kotlinx.coroutines.launch

class PasswordChangePresenter(
    private val passwordChangeService: SessionPasswordChangeService,
) : Presenter<PasswordChangeState> {
    @Composable
    override fun present(): PasswordChangeState {
        val coroutineScope = rememberCoroutineScope()
        var currentPassword by remember { mutableStateOf("") }
        var newPassword by remember { mutableStateOf("") }
        var confirmation by remember { mutableStateOf("") }
        var isSubmitting by remember { mutableStateOf(false) }
        var failure by remember { mutableStateOf<Throwable?>(null) }
        var didSucceed by remember { mutableStateOf(false) }

        // Builds the state from the current values. handleEvent calls it with an empty sink only
        // to read canSubmit.
        fun state(eventSink: (PasswordChangeEvent) -> Unit) =
            PasswordChangeState(currentPassword, newPassword, confirmation, isSubmitting, failure, didSucceed, eventSink)

        fun handleEvent(event: PasswordChangeEvent) {
            when (event) {
                is `PasswordChangeEvent$CurrentPasswordChanged` -> currentPassword = event.value
                is `PasswordChangeEvent$NewPasswordChanged` -> newPassword = event.value
                is `PasswordChangeEvent$ConfirmationChanged` -> confirmation = event.value
                is `PasswordChangeEvent$DismissError` -> failure = null
                is `PasswordChangeEvent$Submit` -> if (state {}.canSubmit) {
                    // Set before launching, so a second Submit sees isSubmitting through canSubmit
                    // and is refused while this one runs. The old failure is cleared for the new
                    // try.
                    isSubmitting = true
                    failure = null
                    coroutineScope.launch {
                        passwordChangeService.changePassword(currentPassword, newPassword)
                            .onSuccess { didSucceed = true }
                            .onFailure { failure = it }
                        // Cleared after either outcome. After a success, canSubmit still stays
                        // false because didSucceed is set.
                        isSubmitting = false
                    }
                }
            }
        }

        return state(::handleEvent)
    }
}
