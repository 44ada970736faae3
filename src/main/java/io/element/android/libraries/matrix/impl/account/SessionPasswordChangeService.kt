/*
 * Changes the account password of a stored session by POSTing the new password and an
 * m.login.password auth stage to the homeserver. If the first reply is a 401 whose body carries a
 * UIA session id, it retries once with that id. changePassword loads the session data, derives the
 * endpoint and calls request, then turns the last ResponseResult into a Result through toResult
 * and mapFailure. request bridges OkHttp's callback into a suspending call and sorts each outcome
 * into success, HTTP error, transport error or unknown outcome. The only state kept across calls
 * is the single OkHttp client, which does not follow redirects.
 */
package io.element.android.libraries.matrix.impl.account

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.extensions.runCatchingExceptions
import io.element.android.libraries.matrix.api.account.PasswordChangeException
import io.element.android.libraries.matrix.api.account.PasswordChangeFailureKind
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.EOFException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Changes the password of the user that owns the session by calling the
 * homeserver's Matrix client API password-change endpoint directly over HTTPS
 * using the access token of the given session.
 *
 * The password-change endpoint speaks the User-Interactive Authentication API (UIA).
 * A first call may be answered with `401 { "flows": [...], "session": "<id>" }`.
 *
 * The current password is sent in a `m.login.password` stage.
 */
public class SessionPasswordChangeService(
    private val sessionId: String,
    private val sessionStore: DatabaseSessionStore,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    // Redirects are disabled at the client level so a 3xx falls through
    // to the Failure branch.
    private val callFactory: Call.Factory = OkHttpClient.Builder()
        .followRedirects(false)
        .followSslRedirects(false)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Changes the password of the session's account.
     *
     * @param currentPassword the user's current password, used for UIA.
     * @param newPassword the desired new password.
     */
    public suspend fun changePassword(currentPassword: String, newPassword: String): Result<Unit> = withContext(coroutineDispatchers.io) {
        // The block's own value is Unit; every failure is raised as an exception, by the throws
        // below or by getOrThrow at the end, for runCatchingExceptions to wrap into the returned
        // Result.
        runCatchingExceptions {
            val sessionData = sessionStore.getSession(sessionId)
                ?: throw PasswordChangeException(
                    PasswordChangeFailureKind.INVALID_SESSION,
                )
            // A null here means no endpoint can be built, so the failure is reported as
            // MISSING_HOMESERVER before any network call is made.
            val accountUrl = AccountManagementUrl.fromSessionData(sessionData)
                ?: throw PasswordChangeException(
                    PasswordChangeFailureKind.MISSING_HOMESERVER,
                )
            val endpoint = accountUrl.changePasswordEndpoint

            // UIA Auth code refresh on 401 code.
            val userId = sessionData.userId
            // The first attempt carries no UIA session id; a server that needs one answers 401
            // with a session field in the body.
            val firstAuth = passwordAuth(user = userId, password = currentPassword, session = null)
            var current = request(
                accessToken = sessionData.accessToken,
                endpointUrl = endpoint,
                newPassword = newPassword,
                auth = firstAuth,
            )
            // Only one retry is made. If the retry also returns 401, or the first 401 body has no
            // readable session id, that 401 goes on to mapFailure, where for example errcode
            // M_FORBIDDEN yields WRONG_CURRENT_PASSWORD.
            if (current is ResponseResult.Failure && current.code == 401) {
                val uiaSession = uiaSessionId(current.body)
                if (uiaSession != null) {
                    val retryAuth = passwordAuth(user = userId, password = currentPassword, session = uiaSession)
                    current = request(
                        accessToken = sessionData.accessToken,
                        endpointUrl = endpoint,
                        newPassword = newPassword,
                        auth = retryAuth,
                    )
                }
            }

            // toResult turns any non-success into a failed Result, and getOrThrow rethrows its
            // PasswordChangeException so the surrounding block reports it.
            current.toResult().getOrThrow()
        }
    }

    /**
     * Sends the change with the session's access token as a bearer token and suspends until OkHttp
     * calls back. HTTP and transport errors are not thrown here; they come back as ResponseResult
     * values.
     */
    private suspend fun request(endpointUrl: HttpUrl, accessToken: String, newPassword: String, auth: JsonObject): ResponseResult {
        val body = buildJsonObject {
            put("new_password", JsonPrimitive(newPassword))
            // With false, the server is asked to keep the user's other devices signed in after the
            // change.
            put("logout_devices", JsonPrimitive(false))
            put("auth", auth)
        }
            .toString()
            .toRequestBody(JSON)
        val request = Request.Builder()
            .url(endpointUrl)
            .header("Authorization", "Bearer $accessToken")
            .post(body)
            .build()
        val call = callFactory.newCall(request)
        // Cancelling the coroutine cancels the OkHttp call, so an abandoned request is aborted
        // rather than left running.
        return suspendCancellableCoroutine<ResponseResult> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(
                object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        cont.resumeWith(
                            response.use {
                                Result.success(
                                    when {
                                        // Any 2xx status counts as success, and the body is not
                                        // read.
                                        response.isSuccessful -> {
                                            ResponseResult.Success
                                        }
                                        else -> {
                                            ResponseResult.Failure(
                                                code = response.code,
                                                body = try { response.body.string() } catch (e: IOException) { null },
                                                retryAfterMs = response.retryAfterMs,
                                            )
                                        }
                                    },
                                )
                            },
                        )
                    }

                    // Only timeouts and early end of stream are sorted as OutcomeUnknown. Every
                    // other IOException, such as a refused connection, becomes Exception and is
                    // reported as NETWORK.
                    override fun onFailure(call: Call, e: IOException) {
                        cont.resumeWith(
                            Result.success(
                                when (e) {
                                    is SocketTimeoutException,
                                    is EOFException,
                                    -> ResponseResult.OutcomeUnknown(e)
                                    else -> ResponseResult.Exception(e)
                                },
                            ),
                        )
                    }
                },
            )
        }
    }

    /**
     * Holds the outcome of one request as a value, so changePassword can inspect a 401 before
     * deciding whether to retry.
     */
    private sealed interface ResponseResult {
        /** Server confirmed the change (e.g., `200 {}`). */
        data object Success : ResponseResult

        /** Server returned an error. */
        data class Failure(val code: Int, val body: String?, val retryAfterMs: Long?) : ResponseResult

        /** Transport failure. */
        data class Exception(val error: Throwable) : ResponseResult

        /** Ambiguous transport failure; the password change may already have happened. */
        data class OutcomeUnknown(val error: IOException) : ResponseResult
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /**
         * Retry-After is read only as a whole number of seconds, so "5" gives 5000. An HTTP date
         * or a missing header gives null.
         */
        private val Response.retryAfterMs: Long?
            get() = header("Retry-After")?.toLongOrNull()?.let { seconds -> seconds * 1000 }

        // The user's current password to prove that they are trying to perform this action.
        private fun passwordAuth(user: String, password: String, session: String?): JsonObject {
            // Builds the password stage; the session key is added only on the retry, once the
            // server's UIA session id is known.
            return buildJsonObject {
                put("type", JsonPrimitive("m.login.password"))
                put("user", JsonPrimitive(user))
                put("password", JsonPrimitive(password))
                session?.let { session -> put("session", JsonPrimitive(session)) }
            }
        }

        // Reads the UIA session id from the JSON body of a 401 response.
        private fun uiaSessionId(body: String?): String? {
            // Any parse problem yields null, and changePassword then skips the retry. This covers
            // a body that is not JSON, that is not an object, or that has a non-primitive session
            // value, as well as a missing or JSON null session.
            val bodyJson = body ?: return null
            return runCatching { Json.parseToJsonElement(bodyJson).jsonObject["session"]?.jsonPrimitive?.contentOrNull }
                .getOrNull()
        }

        /**
         * Transport errors become NETWORK and ambiguous transport errors become OUTCOME_UNKNOWN.
         * HTTP errors are classified by status and errcode in mapFailure.
         */
        private fun ResponseResult.toResult(): Result<Unit> = when (this) {
            ResponseResult.Success -> Result.success(Unit)
            is ResponseResult.Exception -> Result.failure(
                PasswordChangeException(
                    kind = PasswordChangeFailureKind.NETWORK,
                    cause = error,
                ),
            )
            is ResponseResult.OutcomeUnknown -> Result.failure(
                PasswordChangeException(
                    kind = PasswordChangeFailureKind.OUTCOME_UNKNOWN,
                    cause = error,
                ),
            )
            is ResponseResult.Failure -> Result.failure(
                mapFailure(
                    code = code,
                    body = body,
                    retryAfterMs = retryAfterMs,
                ),
            )
        }

        @Suppress("MagicNumber")
        private const val HTTP_UNAUTHORIZED = 401

        @Suppress("MagicNumber")
        private const val HTTP_TRANSPORT_ERROR = 400

        // rate limiting
        @Suppress("MagicNumber")
        private const val HTTP_TOO_MANY_REQUESTS = 429

        // Compared against `errcode` parsed from the body.
        private const val M_LIMIT_EXCEEDED = "M_LIMIT_EXCEEDED"

        /**
         * mapFailure checks this set only when the status is 400.
         */
        private val REJECTED_NEW_PASSWORD_ERRCODES = setOf(
            "M_WEAK_PASSWORD",
            "M_PASSWORD_TOO_LONG",
            "M_PASSWORD_NO_DIGITS",
            "M_PASSWORD_NO_LETTERS",
        )

        /**
         * Picks a failure kind from the status code and body errcode, testing the branches top to
         * bottom so the first match wins. For example, a 401 with errcode M_LIMIT_EXCEEDED is
         * RATE_LIMITED, not WRONG_CURRENT_PASSWORD, and a 500 with no errcode is OUTCOME_UNKNOWN.
         */
        private fun mapFailure(code: Int, body: String?, retryAfterMs: Long?): PasswordChangeException {
            // errcode is null when the body is null, is not a JSON object, or has no errcode
            // value.
            val errcode = body
                ?.let { raw -> runCatching { Json.parseToJsonElement(raw).jsonObject["errcode"]?.jsonPrimitive?.contentOrNull }.getOrNull() }
            val kind = when {
                code == HTTP_TOO_MANY_REQUESTS || errcode == M_LIMIT_EXCEEDED -> PasswordChangeFailureKind.RATE_LIMITED
                code == HTTP_UNAUTHORIZED && errcode in setOf("M_FORBIDDEN", "M_AUTHENTICATION_FAILED") -> {
                    PasswordChangeFailureKind.WRONG_CURRENT_PASSWORD
                }
                // A 401 whose errcode is missing or is anything other than the two listed, such as
                // M_UNKNOWN_TOKEN, is UNAUTHORIZED.
                code == HTTP_UNAUTHORIZED -> PasswordChangeFailureKind.UNAUTHORIZED
                code == HTTP_TRANSPORT_ERROR && errcode in REJECTED_NEW_PASSWORD_ERRCODES -> {
                    PasswordChangeFailureKind.REJECTED_NEW_PASSWORD
                }
                // Any other 400, including one with no errcode, also maps to
                // REJECTED_NEW_PASSWORD.
                code == HTTP_TRANSPORT_ERROR -> PasswordChangeFailureKind.REJECTED_NEW_PASSWORD
                else -> PasswordChangeFailureKind.OUTCOME_UNKNOWN
            }
            // retryAfter is passed along for every kind, not only RATE_LIMITED. It is null when
            // the header was absent or not a plain number; for example, 5000 ms becomes a
            // five-second Duration.
            val retryAfter = retryAfterMs?.toDuration(DurationUnit.MILLISECONDS)
            return PasswordChangeException(kind, retryAfter)
        }
    }
}
