/*
 * Checks DefaultMatrixRegistrationService against a stub homeserver that accepts one registration
 * token. register() supplies a default password, display name and that token. failureOf() reduces
 * a failed Result to the homeserver's errcode and the mapped RegistrationErrorType, so each
 * refusal is compared as a pair.
 */
package io.element.android.libraries.matrix.impl.auth

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.auth.MatrixRegistrationException
import io.element.android.libraries.matrix.api.auth.RegistrationErrorType
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.acceptRegistrationTokens
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultMatrixRegistrationServiceTest {
    /**
     * Only this token is accepted. Both register() and the token check send it to this server.
     */
    private val server = StubHomeserver().start().apply { acceptRegistrationTokens("invite-2026") }
    private val service = DefaultMatrixRegistrationService(CoroutineDispatchers())

    @After
    fun stopServer() = server.stop()

    private fun register(username: String, password: String = "long enough", phone: String? = null) =
        runBlocking { service.register(server.baseUrl, username, password, "Chat", phone, "invite-2026") }

    /**
     * A successful result, or an exception of another type, makes the cast throw and fails the
     * test.
     */
    private fun failureOf(result: Result<*>): Pair<String?, RegistrationErrorType?> =
        (result.exceptionOrNull() as MatrixRegistrationException).let { it.errcode to it.type }

    @Test
    fun theTokenCheckTellsAcceptedFromUnknownTokens() = runBlocking {
        assertEquals(Result.success(true), service.validateRegistrationToken(server.baseUrl, "invite-2026"))
        assertEquals(Result.success(false), service.validateRegistrationToken(server.baseUrl, "invite-1999"))
    }

    @Test
    fun eachRefusalOfTheHomeserverKeepsItsCodeAndKind() {
        // The first registration must succeed, because it claims the username and phone that the
        // next two calls collide with.
        register("ivy", phone = "13812345678").getOrThrow()
        assertEquals("M_USER_IN_USE" to RegistrationErrorType.USERNAME_IN_USE, failureOf(register("ivy")))
        assertEquals("M_PHONE_IN_USE" to RegistrationErrorType.PHONE_IN_USE, failureOf(register("ivy2", phone = "13812345678")))
        // Refusals without a dedicated kind keep the server's errcode and are typed SERVER.
        assertEquals("M_WEAK_PASSWORD" to RegistrationErrorType.SERVER, failureOf(register("ivy3", password = "short")))
        assertEquals("M_INVALID_USERNAME" to RegistrationErrorType.SERVER, failureOf(register("ivy 4")))
    }
}
