/*
 * Runs SessionPasswordChangeService against a stub homeserver and checks how each failure becomes
 * a PasswordChangeFailureKind. change() builds a new service for a user ID from the app's session
 * store and returns the failure, or null on success. One test covers the homeserver's refusals,
 * including the rate limit reached after repeated wrong passwords. The other covers a missing
 * session, a malformed homeserver URL and an unreachable server.
 */
package io.element.android.libraries.matrix.impl.account

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.account.PasswordChangeException
import io.element.android.libraries.matrix.api.account.PasswordChangeFailureKind
import io.element.android.libraries.sessionstorage.impl.SessionData
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import io.element.android.x.storeSignedInSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class SessionPasswordChangeServiceTest {
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    /**
     * The server starts when the test instance is created and stop() shuts it down after each
     * test.
     */
    private val server = StubHomeserver().start()

    @After
    fun stop() = server.stop()

    /**
     * Any failure that is not a PasswordChangeException makes the cast throw and fails the test.
     */
    private fun change(userId: String, current: String, new: String): PasswordChangeException? = runBlocking {
        SessionPasswordChangeService(userId, app.sessionStore, app.coroutineDispatchers)
            .changePassword(current, new)
            .exceptionOrNull() as PasswordChangeException?
    }

    @Test
    fun homeserverRefusalsMapToTheirFailureKinds() {
        // This stores a signed-in session for bob in the app with the password old-password.
        val session = server.storeSignedInSession("bob", password = "old-password")

        // The first wrong try is counted toward the allowance described below.
        assertEquals(PasswordChangeFailureKind.WRONG_CURRENT_PASSWORD, change(session.userId, "wrong-password", "new-password")?.kind)
        // The current password is correct, but the homeserver refuses "short" as the new password.
        assertEquals(PasswordChangeFailureKind.REJECTED_NEW_PASSWORD, change(session.userId, "old-password", "short")?.kind)

        // Each wrong try costs two failed checks (the first request and its UIA retry); the third
        // wrong try runs out of the account's allowance.
        assertEquals(PasswordChangeFailureKind.WRONG_CURRENT_PASSWORD, change(session.userId, "wrong-password", "new-password")?.kind)
        // This is the third wrong try, which goes over the allowance.
        val limited = change(session.userId, "wrong-password", "new-password")
        assertEquals(PasswordChangeFailureKind.RATE_LIMITED, limited?.kind)
        val retryAfter = limited?.retryAfter
        // retryAfter must be present and lie between 1 and 6 seconds inclusive.
        assertTrue("retryAfter=$retryAfter", retryAfter != null && retryAfter in 1.seconds..6.seconds)
        // None of the refusals changed the stored password, including the one that rejected the
        // new password.
        assertEquals("old-password", server.accounts.getValue(session.userId).password)

        // Without its token in the server's map, the session's access token is no longer
        // recognised.
        server.accessTokens.remove(session.accessToken)
        assertEquals(PasswordChangeFailureKind.UNAUTHORIZED, change(session.userId, "old-password", "new-password")?.kind)
    }

    @Test
    fun sessionAndTransportProblemsMapToTheirFailureKinds() {
        // No session is stored for this user ID.
        assertEquals(PasswordChangeFailureKind.INVALID_SESSION, change("@nobody:localhost", "old-password", "new-password")?.kind)

        val session = server.storeSignedInSession("carol", password = "old-password")
        // The session exists, but its homeserver URL cannot be parsed.
        store(session.copy(homeserverUrl = "not a url"))
        assertEquals(PasswordChangeFailureKind.MISSING_HOMESERVER, change(session.userId, "old-password", "new-password")?.kind)

        // Starting and then stopping a second server yields a well-formed URL that nothing listens
        // on.
        val stopped = StubHomeserver().start()
        val stoppedUrl = stopped.baseUrl
        stopped.stop()
        store(session.copy(homeserverUrl = stoppedUrl))
        assertEquals(PasswordChangeFailureKind.NETWORK, change(session.userId, "old-password", "new-password")?.kind)
    }

    private fun store(session: SessionData) = runBlocking { app.sessionStore.storeData(session) }
}
