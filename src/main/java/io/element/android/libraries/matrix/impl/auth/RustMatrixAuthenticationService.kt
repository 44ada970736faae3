/*
 * Signs a user in with a password against a homeserver's client login API, asks that same endpoint
 * which login flows it offers, and records signed-in sessions in the database session store. A
 * password login builds an attempt with two steps. Its authenticate step posts the credentials and
 * keeps the returned session, and its complete step passes that session to importCreatedSession.
 * Imports are kept per session in a map, so a repeated import of an equal session reuses one
 * import object. The import's observer records the session as the latest one, which
 * getLatestSessionId and setLatestDisplayName read. The import map is guarded by its own lock and
 * the password attempt by the instance's lock.
 */
package io.element.android.libraries.matrix.impl.auth

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.extensions.runCatchingExceptions
import io.element.android.libraries.matrix.api.auth.AuthenticationException
import io.element.android.libraries.matrix.api.auth.HomeserverLoginDetails
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.auth.OidcDetails
import io.element.android.libraries.matrix.api.auth.external.ExternalSession
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.homeserverHttpClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Signs in with a password over the homeserver's `/login`, and imports sessions (signed in here or
 * created by registration) into the session store.
 */
class RustMatrixAuthenticationService(
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
    private val registrationService: DefaultMatrixRegistrationService,
    private val initialDeviceName: String,
) : MatrixAuthenticationService {
    /**
     * With a supervisor job, a failed child cancels neither the scope nor its other children; the
     * scope is handed to each password login attempt.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    private val httpClient = homeserverHttpClient

    /**
     * An import's observer writes this and other calls read it, possibly on other threads, so
     * reads see the newest write without a lock. It is held only in memory, so it stays null until
     * an import's observer has run in this process.
     */
    @Volatile
    private var latestSession: ExternalSession? = null

    /**
     * Read and written only inside synchronized(imports).
     */
    private val imports = mutableMapOf<ExternalSession, RetriableSessionImport<RustMatrixClient>>()

    /**
     * The stored attempt, paired with the key it was made for (homeserver URL, username, password,
     * in that order); touched only inside synchronized(this).
     */
    private var passwordLogin: Pair<List<String>, PasswordLoginAttempt>? = null

    override suspend fun getLatestSessionId(): SessionId? = latestSession?.let { UserId(it.userId) }

    /**
     * Lookup and insertion happen under one lock, so two concurrent calls with equal sessions (by
     * ExternalSession's equals) get the same import object rather than two.
     */
    override suspend fun importCreatedSession(externalSession: ExternalSession): Result<SessionId> = runCatchingExceptions {
        val import = synchronized(imports) {
            imports.getOrPut(externalSession) {
                RetriableSessionImport(
                    restore = {
                        if (sessionStore.getSession(externalSession.userId) != null) {
                            // Refuses any user the store already holds, whatever device that
                            // stored session has.
                            throw AuthenticationException.AccountAlreadyLoggedIn(UserId(externalSession.userId))
                        }
                    },
                    create = { RustMatrixClient(UserId(externalSession.userId), sessionStore, dispatchers) },
                    prepare = {},
                    persist = {
                        sessionStore.storeData(
                            SessionData(
                                userId = externalSession.userId,
                                deviceId = externalSession.deviceId,
                                homeserverUrl = externalSession.homeserverUrl,
                                accessToken = externalSession.accessToken,
                                loginTimestamp = System.currentTimeMillis(),
                            )
                        )
                    },
                    observers = listOf { _ -> latestSession = externalSession },
                )
            }
        }
        import.run().sessionId
    }

    override suspend fun setLatestDisplayName(displayName: String): Result<Unit> {
        // Fails without a network call when no session was imported in this process.
        val session = latestSession ?: return Result.failure(IllegalStateException("No session was imported"))
        return registrationService.setDisplayName(session, displayName)
    }

    override suspend fun getHomeserverLoginDetails(homeserverUrl: String): Result<HomeserverLoginDetails> = withContext(dispatchers.io) {
        runCatchingExceptions {
            // trimEnd drops every trailing slash, so a URL ending in one or more slashes still
            // gets exactly one slash before the path.
            val request = Request.Builder().url(homeserverUrl.trimEnd('/') + "/_matrix/client/v3/login").get().build()
            // The body is read inside use, so the response is closed on both paths; a non-success
            // status becomes a Refused error built from the body.
            val body = httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw response.refusal(response.body.string())
                Json.parseToJsonElement(response.body.string()).jsonObject
            }
            // A missing flows key gives no flows, which yields false and null below. A flows value
            // that is not an array, or an entry that is not an object, throws and so ends in a
            // failed Result.
            val flows = body["flows"]?.jsonArray.orEmpty().map { it.jsonObject }
            val types = flows.mapNotNull { it["type"]?.jsonPrimitive?.contentOrNull }
            // For example, flows of m.login.password and m.login.sso give password support and SSO
            // details that point at the SSO redirect path; only m.login.token gives false and
            // null.
            HomeserverLoginDetails(
                supportsPasswordLogin = "m.login.password" in types,
                oidcDetails = flows.firstOrNull { it["type"]?.jsonPrimitive?.contentOrNull == "m.login.sso" }
                    ?.let { OidcDetails(homeserverUrl.trimEnd('/') + "/_matrix/client/v3/login/sso/redirect") },
            )
        }
    }

    /**
     * Concurrent calls with the same credentials share one sign-in; a failed one runs again on the
     * next call, and a later call after a success signs in anew.
     */
    override suspend fun login(homeserverUrl: String, username: String, password: String): Result<SessionId> {
        // The username goes into the key untrimmed although the sign-in trims it, so names that
        // differ only by surrounding spaces get separate attempts.
        val key = listOf(homeserverUrl, username, password)
        val attempt = synchronized(this) {
            // The stored attempt is reused only when it was made for exactly this key; otherwise a
            // new attempt replaces it.
            passwordLogin?.takeIf { it.first == key }?.second ?: run {
                // Shared by the two steps: complete reads what authenticate wrote, so complete
                // needs authenticate to have succeeded first.
                var signedIn: ExternalSession? = null
                PasswordLoginAttempt(
                    scope = scope,
                    authenticate = { signedIn = passwordSignIn(homeserverUrl, username, password) },
                    complete = { importCreatedSession(signedIn!!).getOrThrow() },
                ).also { passwordLogin = key to it }
            }
        }
        // Clears the stored attempt only if it is still this same object, so a newer attempt
        // stored by a call with other credentials survives; after a failure the attempt stays
        // stored.
        return attempt.await().map { it as SessionId }
            .onSuccess { synchronized(this) { if (passwordLogin?.second === attempt) passwordLogin = null } }
    }

    /**
     * Sends the m.login.password type, an m.id.user identifier with the username trimmed, the
     * password as given and the device display name passed at construction. The answer must hold
     * user_id, access_token and device_id. The session keeps the homeserver URL exactly as passed.
     * The call blocks its thread.
     */
    private fun passwordSignIn(homeserverUrl: String, username: String, password: String): ExternalSession {
        val body = buildJsonObject {
            put("type", "m.login.password")
            put("identifier", buildJsonObject { put("type", "m.id.user"); put("user", username.trim()) })
            put("password", password)
            put("initial_device_display_name", initialDeviceName)
        }
        val request = Request.Builder()
            .url(homeserverUrl.trimEnd('/') + "/_matrix/client/v3/login")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // The body is read before the status check, so a refusal can use it.
        return httpClient.newCall(request).execute().use { response ->
            val content = response.body.string()
            if (!response.isSuccessful) throw response.refusal(content)
            val json = Json.parseToJsonElement(content).jsonObject
            ExternalSession(
                userId = json.string("user_id"),
                homeserverUrl = homeserverUrl,
                accessToken = json.string("access_token"),
                deviceId = json.string("device_id"),
            )
        }
    }

    /**
     * A 502 with an HTML body fails to parse, which gives a null errcode and the message "HTTP
     * 502"; a JSON body carrying errcode and error passes both through.
     */
    private fun okhttp3.Response.refusal(content: String): AuthenticationException.Refused {
        val json = runCatching { Json.parseToJsonElement(content).jsonObject }.getOrDefault(JsonObject(emptyMap()))
        return AuthenticationException.Refused(
            errcode = (json["errcode"] as? JsonPrimitive)?.contentOrNull,
            message = (json["error"] as? JsonPrimitive)?.contentOrNull ?: "HTTP $code",
        )
    }

    /**
     * A missing key, a JSON null or a non-primitive value throws IllegalStateException; a numeric
     * value yields its digits as text.
     */
    private fun JsonObject.string(name: String): String =
        (this[name] as? JsonPrimitive)?.contentOrNull ?: error("The homeserver's answer has no $name")
}
