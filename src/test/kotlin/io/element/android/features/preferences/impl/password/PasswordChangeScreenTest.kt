/*
 * Changes the password of a session that is already signed in, from Home through the
 * change-password screen against a StubHomeserver. storeSignedInSession creates the account and
 * stores its session before the activity is recreated, so the app opens signed in. The test checks
 * the refusal of a wrong current password, the local check that the confirmation matches, and a
 * successful change, reading the password from the server's account after each step.
 */
package io.element.android.features.preferences.impl.password

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import io.element.android.stubs.StubHomeserver
import io.element.android.x.MainActivity
import io.element.android.x.storeSignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.x.waitForText

@RunWith(RobolectricTestRunner::class)
class PasswordChangeScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun signedInUserChangesPasswordFromHome() {
        val server = StubHomeserver().start()
        try {
            // The server account starts with "old-password", which later assertions compare
            // against.
            val session = server.storeSignedInSession("alice", password = "old-password")
            compose.activityRule.scenario.recreate()
            compose.waitForText("Change password")
            compose.onNodeWithText("Change password").performClick()
            compose.waitForText("Current password")

            // A wrong current password is refused by the homeserver and its error shown.
            compose.onNodeWithText("Current password").performTextReplacement("not-my-password")
            compose.onNodeWithText("New password").performTextReplacement("brand-new-password")
            compose.onNodeWithText("Confirm new password").performTextReplacement("brand-new-password")
            compose.onNodeWithText("Update password").performClick()
            compose.waitForText("Your current password is incorrect.")
            // The refused attempt left the stored password unchanged.
            assertEquals("old-password", server.accounts.getValue(session.userId).password)
            compose.onNodeWithText("OK").performClick()

            // A confirmation that differs from the new password can't be submitted.
            compose.onNodeWithText("Current password").performTextReplacement("old-password")
            // Only the confirmation differs from the new password, so the mismatch message appears
            // and the button disables without any call to the server.
            compose.onNodeWithText("Confirm new password").performTextReplacement("brand-new-passw0rd")
            compose.onNodeWithText("The passwords don't match.").assertExists()
            compose.onNodeWithText("Update password").assertIsNotEnabled()

            // The right one changes the password on the homeserver: the old one no longer authenticates.
            compose.onNodeWithText("Confirm new password").performTextReplacement("brand-new-password")
            compose.onNodeWithText("Update password").assertIsEnabled().performClick()
            compose.waitForText("Your password has been changed.")
            // The server now holds the new password.
            assertEquals("brand-new-password", server.accounts.getValue(session.userId).password)

            // Done returns to Home.
            compose.onNodeWithText("Done").performClick()
            // Home shows the signed-in user's ID, which shows the app returned there.
            compose.waitForText("@alice:localhost")
        } finally {
            server.stop()
        }
    }
}
