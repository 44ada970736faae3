/*
 * Runs the readiness journeys through MainActivity against StubHomeserver and StubCrypto. Each
 * test first sets up the homeserver and the account's encryption state. It then recreates the
 * activity so the app starts from that state, and drives the screens by their visible text. The
 * journeys cover registration and logout, repair with a recovery key, sign-out from the gate, a
 * refused logout, and a gate that fails when escrow is disabled.
 */
package io.element.android.appnav

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.app.StubCrypto
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.storeSignedInSession
import io.element.android.x.pairApp
import io.element.android.stubs.acceptRegistrationTokens
import org.junit.Assert.assertNotNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import io.element.android.x.clickOn
import io.element.android.x.waitForText

/**
 * J8/J9 through the app: a signed-in session passes the readiness gate (its recovery key escrowed on
 * the site stand-in), a session that needs recovery is repaired on the repair screen, and logout
 * ends the session on the homeserver and on the device.
 */
@RunWith(RobolectricTestRunner::class)
class SessionReadinessJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val server = StubHomeserver().start()
    private val app get() = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @After
    fun stop() = server.stop()

    /**
     * Finds the editable node showing label. Scrolling to it is attempted and any failure ignored,
     * so a field that can't be scrolled to is still returned.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }

    /** Waits for [text] while the main looper's clock runs on, so the gate's own timeout can pass. */
    private fun waitForTextAdvancingClock(text: String) {
        // This runs at most 60 rounds, each moving the main looper's clock on by one second and
        // sleeping 50 ms of real time. So about a minute of looper time passes before the test
        // fails with an AssertionError.
        repeat(60) {
            if (compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
        }
        throw AssertionError("\"$text\" did not show")
    }

    @Test
    fun registeredUserIsMadeReadyWithTheKeyEscrowedAndLogoutEndsTheSession() {
        server.acceptRegistrationTokens("invite-2026")
        // Token acceptance and pairing are set on the server before the activity is recreated, so
        // the app starts from them.
        server.pairApp()
        compose.activityRule.scenario.recreate()
        compose.clickOn("Create account", 10_000)
        compose.waitForText("Registration token")
        field("Registration token").performTextReplacement("invite-2026")
        field("Username").performTextReplacement("lena")
        field("Password").performTextReplacement("correct horse")
        field("Confirm password").performTextReplacement("correct horse")
        compose.clickOn("Register", 10_000)
        compose.clickOn("Skip", 10_000)
        compose.waitForText("@lena:localhost")

        // The coordinator's automatic run set up recovery and escrowed its key on the site.
        val key = StubCrypto.account("@lena:localhost").recoveryKey
        assertNotNull(key)
        // The escrow entry is the account's current key at revision 1, the first write.
        assertEquals(key to 1L, server.site.escrow["@lena:localhost"])

        // The access token is read before logout, since the stored session is gone afterwards. The
        // first Sign out opens the confirmation and the second confirms it.
        val token = runBlocking { app.sessionStore.getSession("@lena:localhost") }!!.accessToken
        compose.clickOn("Sign out", 10_000)
        compose.waitForText("Sign out of this device?")
        compose.clickOn("Sign out", 10_000)
        compose.waitForText("Create account")
        // Logout ended the session on both sides: the server no longer knows the token, and the
        // session store has no entry.
        assertFalse(server.accessTokens.containsKey(token))
        assertNull(runBlocking { app.sessionStore.getSession("@lena:localhost") })
    }

    @Test
    fun sessionNeedingRecoveryIsRepairedWithTheRightKeyOnly() {
        // The account's recovery was set up on another device and its key is not escrowed.
        val account = StubCrypto.account("@bob:localhost")
        // A cross-signed account with a key but no escrow entry makes the gate ask for the
        // recovery key.
        account.crossSigned = true
        account.recoveryKey = "Abcd Efgh Ijkm Npqr"
        server.storeSignedInSession("bob")
        compose.activityRule.scenario.recreate()
        compose.waitForText("Enter recovery key")

        compose.onNodeWithText("Enter recovery key").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasTestTag("recovery_key_field")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasTestTag("recovery_key_field")).performTextInput("Wxyz Wxyz Wxyz Wxyz")
        compose.onNodeWithText("Continue").performClick()
        // The wrong key shows an error and escrows nothing.
        compose.waitForText("That is not the right recovery key.")
        assertNull(server.site.escrow["@bob:localhost"])

        // Replacing rather than appending leaves only the right key in the field. The gate then
        // opens home and escrows exactly that key.
        compose.onNode(hasTestTag("recovery_key_field")).performTextReplacement("Abcd Efgh Ijkm Npqr")
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("@bob:localhost")
        assertEquals("Abcd Efgh Ijkm Npqr", server.site.escrow["@bob:localhost"]?.first)
    }

    @Test
    fun signingOutFromTheGateEndsTheSession() {
        val account = StubCrypto.account("@dave:localhost")
        account.crossSigned = true
        account.recoveryKey = "Abcd Efgh Ijkm Npqr"
        val session = server.storeSignedInSession("dave")
        compose.activityRule.scenario.recreate()
        compose.waitForText("Enter recovery key")

        // Signing out from the gate screen returns to the signed-out start and ends the session on
        // the server and on the device.
        compose.onNodeWithText("Sign out").performClick()
        compose.waitForText("Create account")
        assertFalse(server.accessTokens.containsKey(session.accessToken))
        assertNull(runBlocking { app.sessionStore.getSession("@dave:localhost") })
    }

    @Test
    fun aRefusedLogoutIsShownAndSigningOutAnywayClearsTheSession() {
        val session = server.storeSignedInSession("mona")
        compose.activityRule.scenario.recreate()
        compose.waitForText("@mona:localhost")
        // The homeserver no longer knows the token, so its logout is refused.
        server.accessTokens.remove(session.accessToken)

        compose.clickOn("Sign out", 10_000)
        compose.waitForText("Sign out of this device?")
        compose.clickOn("Sign out", 10_000)
        compose.waitForText("Signing out failed.")
        // The refused logout keeps the local session, so the user id is still in the store.
        assertEquals("@mona:localhost", runBlocking { app.sessionStore.getSession("@mona:localhost") }?.userId)

        // Sign out anyway clears the local session even though the server refused.
        compose.clickOn("Sign out anyway", 10_000)
        compose.waitForText("Create account")
        assertNull(runBlocking { app.sessionStore.getSession("@mona:localhost") })
    }

    @Test
    fun withEscrowDisabledTheGateFails() {
        // With the escrow flag off on the site, the gate fails only after its own timeout. So the
        // clock is advanced rather than just waited on, and nothing is escrowed.
        server.site.enabled["io.auto_release.recovery_key_escrow"] = false
        server.storeSignedInSession("carol")
        compose.activityRule.scenario.recreate()
        waitForTextAdvancingClock("Your session could not be made ready.")
        assertNull(server.site.escrow["@carol:localhost"])
    }
}
