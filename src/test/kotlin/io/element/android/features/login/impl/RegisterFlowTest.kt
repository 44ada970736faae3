/*
 * Drives account registration through the app against a StubHomeserver. A new server is made for
 * each test, @Before makes it accept one registration token, pairs the app, recreates the activity
 * and opens the registration form, and @After stops the server. The tests fill the form through
 * field, which scrolls the target into view first, and check the server's accounts and
 * registration records as well as the screen. They cover client-side validation, a refused token,
 * a taken username, and the display-name step with and without a name.
 */
package io.element.android.features.login.impl

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.acceptRegistrationTokens
import io.element.android.stubs.registration
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.pairApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.x.clickOn
import io.element.android.x.waitForText

@RunWith(RobolectricTestRunner::class)
class RegisterFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit creates the class once per test, so each test gets its own started server.
     */
    private val server = StubHomeserver().start()

    @Before
    fun openRegistration() {
        // Only this token is accepted; any other is refused by the server.
        server.acceptRegistrationTokens("invite-2026")
        server.pairApp()
        compose.activityRule.scenario.recreate()
        compose.clickOn("Create account")
        // The form is open once its token field shows.
        compose.waitForText("Registration token")
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aNewUserRegistersSetsTheDisplayNameAndEntersTheApp() {
        field("Registration token").performTextReplacement("not-a-token")
        field("Username").performTextReplacement("carol")
        field("Password").performTextReplacement("correct horse")
        field("Confirm password").performTextReplacement("correct hors")
        field("Phone (optional)").performTextReplacement("13812345678")
        // The confirmation differs by one character, so Register stays disabled even though every
        // other field is filled and the token has not yet been checked.
        registerButton().assertIsNotEnabled()

        field("Confirm password").performTextReplacement("correct horse")
        registerButton().assertIsEnabled()
        compose.clickOn("Register")
        // The wrong token passes client-side checks but is refused by the server, and no account
        // is created.
        compose.waitForText("This registration token is not valid.")
        assertFalse(server.accounts.containsKey("@carol:localhost"))

        field("Registration token").performTextReplacement("invite-2026")
        compose.clickOn("Register")
        compose.waitForText("Choose a display name")
        // The optional phone number is sent with the registration and recorded for the new
        // account.
        assertEquals("13812345678", server.registration.phones["@carol:localhost"])

        compose.clickOn("Continue")
        // Continue with an empty display name shows a validation message instead of moving on.
        compose.waitForText("Enter a display name.")
        field("Display name").performTextReplacement("Carol Q")
        compose.clickOn("Continue")
        compose.waitForText("@carol:localhost")
        assertEquals("Carol Q", server.accounts.getValue("@carol:localhost").displayName)
        val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
        assertEquals("@carol:localhost", runBlocking { app.sessionStore.getLatestSession() }?.userId)
    }

    @Test
    fun aTakenUserNameIsRefusedAndSkippingTheDisplayNameEntersTheApp() {
        server.createAccount("dave", "first password")
        field("Registration token").performTextReplacement("invite-2026")
        field("Username").performTextReplacement("dave")
        field("Password").performTextReplacement("second password")
        field("Confirm password").performTextReplacement("second password")
        compose.clickOn("Register")
        // Registering a name that is already taken is refused, and OK dismisses the dialog.
        compose.waitForText("This username is already taken.")
        compose.clickOn("OK")

        field("Username").performTextReplacement("dave2")
        // The other fields keep their values, so only the username changes for the second attempt.
        compose.clickOn("Register")
        compose.waitForText("Choose a display name")
        compose.clickOn("Skip")
        compose.waitForText("@dave2:localhost")
        // Skipping sets no display name on the server.
        assertNull(server.accounts.getValue("@dave2:localhost").displayName)
        // The refused attempt with the existing name left that account's password unchanged.
        assertEquals("first password", server.accounts.getValue("@dave:localhost").password)
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).scrolledTo()

    private fun registerButton(): SemanticsNodeInteraction = compose.onNode(hasClickAction() and hasText("Register")).scrolledTo()

    /** Scrolls the node into view when it sits in a scrolling screen. */
    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }
}
