/*
 * Signs in through the app's shared authentication service against a stub homeserver. Each test
 * counts how many access tokens the server has issued to a user. One test checks that three
 * concurrent sign-ins with the same credentials result in a single login. The other checks that a
 * refused sign-in leaves nothing behind to block a later one.
 */
package io.element.android.libraries.matrix.impl.auth

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.auth.AuthenticationException
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustMatrixAuthenticationServiceTest {
    private val server = StubHomeserver().start()
    /**
     * The service comes from the application, so it is the same instance the app itself uses.
     */
    private val service = ApplicationProvider.getApplicationContext<ElementXApplication>().authenticationService

    @After
    fun stopServer() = server.stop()

    /**
     * This counts the server's access tokens that map to userId.
     */
    private fun tokensOf(userId: String) = server.accessTokens.values.count { it == userId }

    @Test
    fun concurrentSignInsWithTheSameCredentialsShareOneLogin() = runBlocking {
        server.createAccount("fay", "fay's password")
        // All three calls start before any of them is awaited, so they overlap.
        val results = List(3) { async { service.login(server.baseUrl, "fay", "fay's password") } }.awaitAll()
        assertEquals(List(3) { Result.success(UserId("@fay:localhost")) }, results)
        // One token from the account's creation, one from the shared sign-in.
        assertEquals(2, tokensOf("@fay:localhost"))
    }

    @Test
    fun aFailedSignInIsRefusedAndRunsAgainOnTheNextCall() = runBlocking {
        // The account does not exist yet, so the homeserver refuses with M_FORBIDDEN.
        val refused = service.login(server.baseUrl, "gus", "gus's password").exceptionOrNull()
        assertTrue(refused is AuthenticationException.Refused && refused.errcode == "M_FORBIDDEN")

        server.createAccount("gus", "gus's password")
        assertEquals(Result.success(UserId("@gus:localhost")), service.login(server.baseUrl, "gus", "gus's password"))
        // One token comes from createAccount and one from the successful login, so the failed
        // attempt left no token.
        assertEquals(2, tokensOf("@gus:localhost"))
    }
}
