/*
 * Stand-in part: the stand-in homeserver's registration and sign-in endpoints — registration-token
 * validity, `/register` with user-interactive auth (m.login.registration_token, m.login.dummy) and
 * the non-standard `phone` field, the display name, `/login` with m.login.password and m.login.token,
 * and login tokens for QR-code sign-in (`login/get_token`). Answers are
 * computed from the server's in-memory accounts, tokens and sessions.
 */
package io.element.android.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.util.UUID
import java.util.WeakHashMap

/** What the registration endpoints keep besides the accounts. */
class RegistrationState {
    /** The registration tokens the server accepts. */
    val tokens = mutableSetOf<String>()

    /** user-interactive auth session id to the stages it has completed */
    val uiaSessions = mutableMapOf<String, MutableList<String>>()

    /** user id to the phone number registered with it */
    val phones = mutableMapOf<String, String>()

    /** one-use login token to the user it signs in */
    val loginTokens = mutableMapOf<String, String>()
}

private val registrationStates = WeakHashMap<StubHomeserver, RegistrationState>()

val StubHomeserver.registration: RegistrationState
    get() = synchronized(registrationStates) { registrationStates.getOrPut(this) { RegistrationState() } }

/** Issues a one-use login token for [userId], as `login/get_token` does for a signed-in device. */
fun StubHomeserver.issueLoginToken(userId: String): String = synchronized(this) {
    ("slt_" + UUID.randomUUID().toString().replace("-", "")).also { registration.loginTokens[it] = userId }
}

/** Makes the server accept these registration tokens. */
fun StubHomeserver.acceptRegistrationTokens(vararg tokens: String) = synchronized(this) { registration.tokens += tokens }

private val REGISTRATION_STAGES = listOf("m.login.registration_token", "m.login.dummy")
private val LOCALPART = Regex("^[a-z0-9._=\\-/+]+$")

private fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

private fun StubHomeserver.uiaResponse(session: String, error: MatrixError? = null): StubResponse {
    val body = buildJsonObject {
        put("flows", buildJsonArray { add(buildJsonObject { put("stages", JsonArray(REGISTRATION_STAGES.map(::JsonPrimitive))) }) })
        put("params", JsonObject(emptyMap()))
        put("session", session)
        put("completed", JsonArray(registration.uiaSessions[session].orEmpty().map(::JsonPrimitive)))
        if (error != null) {
            put("errcode", error.errcode)
            put("error", error.message)
        }
    }
    return StubResponse(401, body)
}

private fun StubHomeserver.sessionAnswer(userId: String, token: String) = ok(
    buildJsonObject {
        put("user_id", userId)
        put("access_token", token)
        put("device_id", devices[token])
        put("home_server", serverName)
    }
)

fun StubHomeserver.registerAuthRoutes() {
    route("GET", "/_matrix/client/v1/register/m.login.registration_token/validity") { call ->
        val token = call.query["token"] ?: throw MatrixError(400, "M_MISSING_PARAM", "Missing token")
        ok(buildJsonObject { put("valid", token in registration.tokens) })
    }

    route("POST", "/_matrix/client/v3/register") { call ->
        val body = call.json
        val username = body.string("username")?.lowercase()
        val password = body.string("password")
        val phone = body.string("phone")
        // The request's own fields are checked before any auth stage, as a homeserver does.
        if (username != null) {
            if (!LOCALPART.matches(username)) throw MatrixError(400, "M_INVALID_USERNAME", "User ID can only contain characters a-z, 0-9, or '=_-./+'")
            if (accounts.containsKey("@$username:$serverName")) throw MatrixError(400, "M_USER_IN_USE", "User ID already taken.")
        }
        if (password != null && password.length < STUB_PASSWORD_MIN_LENGTH) {
            throw MatrixError(400, "M_WEAK_PASSWORD", "Password too short")
        }
        if (phone != null && phone in registration.phones.values) throw MatrixError(400, "M_PHONE_IN_USE", "Phone number already in use")

        val auth = body["auth"]?.jsonObject
            ?: return@route uiaResponse(UUID.randomUUID().toString().also { registration.uiaSessions[it] = mutableListOf() })
        val session = auth.string("session")?.takeIf { it in registration.uiaSessions }
            ?: throw MatrixError(400, "M_UNKNOWN", "Unknown session ID")
        val completed = registration.uiaSessions.getValue(session)
        when (val type = auth.string("type")) {
            "m.login.registration_token" -> {
                if (auth.string("token") !in registration.tokens) {
                    return@route uiaResponse(session, MatrixError(401, "M_UNAUTHORIZED", "Invalid registration token"))
                }
                completed += type
            }
            "m.login.dummy" -> if (type !in completed) completed += type
            else -> return@route uiaResponse(session, MatrixError(400, "M_UNRECOGNIZED", "Unrecognised login type $type"))
        }
        if (!completed.containsAll(REGISTRATION_STAGES)) return@route uiaResponse(session)

        // Leaving out the username is refused here, unlike the Matrix spec, where the homeserver
        // must generate a localpart when none is given; the check runs only after every stage is
        // done, so a client without a username gets through both stages before this error.
        if (username == null || password == null) throw MatrixError(400, "M_MISSING_PARAM", "Missing username or password")
        registration.uiaSessions.remove(session)
        val token = createAccount(username, password)
        val userId = accessTokens.getValue(token)
        if (phone != null) registration.phones[userId] = phone
        sessionAnswer(userId, token)
    }

    route("PUT", "/_matrix/client/v3/profile/{}/displayname") { call ->
        val userId = call.pathParams[0]
        if (requireUser(call) != userId) throw MatrixError(403, "M_FORBIDDEN", "Cannot set another user's display name")
        val displayName = call.json.string("displayname") ?: throw MatrixError(400, "M_MISSING_PARAM", "Missing displayname")
        accounts.getValue(userId).displayName = displayName
        ok()
    }

    route("GET", "/_matrix/client/v3/login") {
        ok(buildJsonObject { put("flows", buildJsonArray { add(buildJsonObject { put("type", "m.login.password") }); add(buildJsonObject { put("type", "m.login.token") }) }) })
    }

    // The answer promises a 120-second life, but this stub never expires a login token: it stays
    // in loginTokens until one m.login.token login removes it.
    route("POST", "/_matrix/client/v1/login/get_token") { call ->
        ok(buildJsonObject { put("login_token", issueLoginToken(requireUser(call))); put("expires_in_ms", 120_000) })
    }

    // Any device_id in the login body is ignored: signIn always issues a new device, whereas the
    // spec has the server reuse a device_id the client supplies.
    route("POST", "/_matrix/client/v3/login") { call ->
        val body = call.json
        if (body.string("type") == "m.login.token") {
            val userId = registration.loginTokens.remove(body.string("token"))
                ?: throw MatrixError(403, "M_FORBIDDEN", "Invalid login token")
            return@route sessionAnswer(userId, signIn(userId))
        }
        if (body.string("type") != "m.login.password") throw MatrixError(400, "M_UNKNOWN", "Unknown login type ${body.string("type")}")
        // Only a user name is read from the identifier, and its type is not checked; unlike the
        // spec's m.id.phone identifier, a phone number kept at registration cannot be used to sign
        // in here.
        val user = body["identifier"]?.jsonObject?.string("user") ?: body.string("user")
            ?: throw MatrixError(400, "M_MISSING_PARAM", "Missing user")
        val userId = if (user.startsWith("@")) user else "@${user.lowercase()}:$serverName"
        val account = accounts[userId]
        if (account == null || account.password != body.string("password")) {
            throw MatrixError(403, "M_FORBIDDEN", "Invalid username or password")
        }
        sessionAnswer(userId, signIn(userId))
    }
}
