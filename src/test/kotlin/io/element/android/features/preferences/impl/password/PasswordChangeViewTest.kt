/*
 * Renders PasswordChangeView alone and swaps the failure in its state to check the message shown
 * for each PasswordChangeFailureKind. The failure lives in Compose state that setContent reads, so
 * each assignment recomposes the view. The other state arguments stay fixed.
 */
package io.element.android.features.preferences.impl.password

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import io.element.android.libraries.matrix.api.account.PasswordChangeException
import io.element.android.libraries.matrix.api.account.PasswordChangeFailureKind
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
class PasswordChangeViewTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun eachFailureKindShowsItsMessage() {
        // With retryAfter, the wait is rounded up to whole seconds: 5,001 ms becomes 6 seconds.
        // Without retryAfter the message says "later".
        val expected = mapOf(
            PasswordChangeException(PasswordChangeFailureKind.WRONG_CURRENT_PASSWORD) to "Your current password is incorrect.",
            PasswordChangeException(PasswordChangeFailureKind.REJECTED_NEW_PASSWORD) to "The homeserver rejected the new password. Choose a stronger one.",
            PasswordChangeException(PasswordChangeFailureKind.RATE_LIMITED, retryAfter = 5_001.milliseconds) to "Too many attempts. Try again in 6 seconds.",
            PasswordChangeException(PasswordChangeFailureKind.RATE_LIMITED) to "Too many attempts. Try again later.",
            PasswordChangeException(PasswordChangeFailureKind.NETWORK) to "The homeserver could not be reached. Check your connection and try again.",
            PasswordChangeException(PasswordChangeFailureKind.OUTCOME_UNKNOWN) to
                "The connection was lost before the homeserver answered. Your password may have been changed: try signing in with the new one.",
            PasswordChangeException(PasswordChangeFailureKind.UNAUTHORIZED) to "Your session is no longer valid. Sign in again to change your password.",
            PasswordChangeException(PasswordChangeFailureKind.UNSUPPORTED_UIA) to "This homeserver asks for a confirmation step the app does not support.",
            PasswordChangeException(PasswordChangeFailureKind.INVALID_SESSION) to "Your password could not be changed.",
        )
        // Read inside setContent, so assigning a new exception recomposes the view with it.
        var failure by mutableStateOf<Throwable?>(null)
        compose.setContent {
            PasswordChangeView(PasswordChangeState("a", "b", "b", false, failure, false) {}, onDone = {}, modifier = Modifier)
        }
        expected.forEach { (exception, message) ->
            failure = exception
            // onNodeWithText waits for the test rule to be idle before checking, so the
            // recomposition from the assignment above has finished.
            compose.onNodeWithText(message).assertExists()
        }
    }
}
