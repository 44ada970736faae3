/*
 * Stand-in part: the homeserver's password-change endpoint (`POST /_matrix/client/v3/account/password`)
 * for StubHomeserver. It speaks user-interactive auth with the one stage `m.login.password` as a
 * homeserver does: a try that has not proven the current password is answered 401 with the flows and
 * a UIA session id (and M_FORBIDDEN when the password given was wrong); a too short new password is
 * M_WEAK_PASSWORD; failed password checks are rate limited per account (M_LIMIT_EXCEEDED, 429, with
 * retry_after_ms and a Retry-After header).
 */
package io.element.android.stubs

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.util.UUID
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.math.max

/** Shorter new passwords are refused with M_WEAK_PASSWORD. */
const val STUB_PASSWORD_MIN_LENGTH = 8

/** Failed password checks an account may make at once, and how fast the allowance comes back. */
private const val FAILED_ATTEMPTS_BURST = 5
private const val FAILED_ATTEMPTS_PER_SECOND = 0.17

private class PasswordChangeServerState {
    /** UIA session id to the user that started it. */
    val uiaSessions = mutableMapOf<String, String>()

    /** Per user: the leaky bucket of failed password checks (level, and when it was last updated). */
    val failedAttempts = mutableMapOf<String, Pair<Double, Long>>()
}

private val serverStates = WeakHashMap<StubHomeserver, PasswordChangeServerState>()

private fun StubHomeserver.passwordChangeState() = synchronized(serverStates) { serverStates.getOrPut(this) { PasswordChangeServerState() } }

fun StubHomeserver.registerPasswordRoutes() {
    route("POST", "/_matrix/client/v3/account/password") { call ->
        val userId = requireUser(call)
        val state = passwordChangeState()
        val newPassword = call.json["new_password"]?.jsonPrimitive?.contentOrNull
            ?: throw MatrixError(400, "M_MISSING_PARAM", "Missing param: new_password")
        if (newPassword.length < STUB_PASSWORD_MIN_LENGTH) {
            throw MatrixError(400, "M_WEAK_PASSWORD", "Password must be at least $STUB_PASSWORD_MIN_LENGTH characters long")
        }
        val auth = call.json["auth"] as? JsonObject
        val sessionId = auth?.get("session")?.jsonPrimitive?.contentOrNull
            ?.also { if (state.uiaSessions[it] != userId) throw MatrixError(400, "M_UNKNOWN", "Unknown session ID: $it") }
            ?: UUID.randomUUID().toString().also { state.uiaSessions[it] = userId }
        var authError: MatrixError? = null
        if (auth?.get("type")?.jsonPrimitive?.contentOrNull == "m.login.password") {
            val now = System.currentTimeMillis()
            val level = failedAttemptsLevel(state, userId, now)
            if (level + 1 > FAILED_ATTEMPTS_BURST) {
                val retryAfterMs = ((level + 1 - FAILED_ATTEMPTS_BURST) / FAILED_ATTEMPTS_PER_SECOND * 1000).toLong()
                return@route StubResponse(
                    429,
                    buildJsonObject {
                        put("errcode", "M_LIMIT_EXCEEDED")
                        put("error", "Too Many Requests")
                        put("retry_after_ms", retryAfterMs)
                    },
                    mapOf("Retry-After" to ceil(retryAfterMs / 1000.0).toLong().toString()),
                )
            }
            if (auth["password"]?.jsonPrimitive?.contentOrNull == accounts.getValue(userId).password) {
                state.uiaSessions.remove(sessionId)
                accounts.getValue(userId).password = newPassword
                if (call.json["logout_devices"]?.jsonPrimitive?.booleanOrNull != false) {
                    val own = accessToken(call)
                    accessTokens.entries.removeAll { (token, owner) -> owner == userId && token != own }
                }
                return@route ok()
            }
            state.failedAttempts[userId] = (level + 1) to now
            authError = MatrixError(401, "M_FORBIDDEN", "Invalid password")
        }
        StubResponse(
            401,
            buildJsonObject {
                authError?.let {
                    put("errcode", it.errcode)
                    put("error", it.message)
                }
                putJsonArray("flows") { add(buildJsonObject { putJsonArray("stages") { add("m.login.password") } }) }
                putJsonObject("params") {}
                putJsonArray("completed") {}
                put("session", sessionId)
            },
        )
    }
}

/** The bucket's level now: it drains at FAILED_ATTEMPTS_PER_SECOND. */
private fun failedAttemptsLevel(state: PasswordChangeServerState, userId: String, now: Long): Double {
    val (level, at) = state.failedAttempts[userId] ?: return 0.0
    return max(0.0, level - (now - at) / 1000.0 * FAILED_ATTEMPTS_PER_SECOND)
}
