package io.element.android.libraries.matrix.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ErrorKind
import io.element.android.libraries.matrix.api.paths.SessionPaths
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.sitefeature.SessionSiteFeatureService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.stubs.app.StubCrypto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The client of one stored session. The native SDK can't run here, so it works over the
 * homeserver's HTTP API with the session's access token.
 */
class RustMatrixClient(
    override val sessionId: SessionId,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
    val sessionPaths: SessionPaths,
) : MatrixClient {
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** The site API of this session; its capabilities are refreshed once the client is made. */
    internal val siteFeatureService = SessionSiteFeatureService(sessionId.value, sessionStore, dispatchers)

    val encryptionService = RustEncryptionService(sessionId)
    val sessionVerificationService = RustSessionVerificationService(sessionId)

    /** The session's background work runs here; logout cancels it. */
    val sessionCoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.io)

    /**
     * Logs the session out on the homeserver (its access token stops working), then clears it on
     * the device: its background work, its stored session and its files. A failure on the
     * homeserver is thrown unless [ignoreSdkError].
     */
    suspend fun logout(userInitiated: Boolean, ignoreSdkError: Boolean) {
        try {
            execute("POST", "_matrix/client/v3/logout")
        } catch (e: ClientException) {
            if (!ignoreSdkError) throw e
        }
        sessionCoroutineScope.cancel()
        sessionStore.removeSession(sessionId.value)
        StubCrypto.forgetSession(sessionId.value)
        withContext(dispatchers.io) { sessionPaths.fileDirectory.deleteRecursively() }
    }

    /**
     * Calls [path] (below the homeserver's URL, e.g. `_matrix/client/v3/joined_rooms`) with the
     * session's access token; a Matrix error answer throws [ClientException.MatrixApi], a call without
     * an answer [ClientException.Generic].
     */
    internal suspend fun execute(method: String, path: String, body: JsonObject? = null): JsonObject = withContext(dispatchers.io) {
        val session = sessionStore.getSession(sessionId.value)
            ?: throw ClientException.MatrixApi(ErrorKind.Unknown, "M_UNKNOWN_TOKEN", "No stored session for $sessionId")
        val request = Request.Builder()
            .url(session.homeserverUrl.trimEnd('/') + "/" + path)
            .header("Authorization", "Bearer ${session.accessToken}")
            .method(method, (body ?: JsonObject(emptyMap())).takeIf { method != "GET" }?.toString()?.toRequestBody("application/json".toMediaType()))
            .build()
        val (code, text) = try {
            httpClient.newCall(request).execute().use { it.code to it.body.string() }
        } catch (e: IOException) {
            throw ClientException.Generic(e.message ?: "Network error", e)
        }
        val json = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        if (code !in 200..299) {
            val errcode = json["errcode"]?.jsonPrimitive?.contentOrNull ?: "M_UNKNOWN"
            throw ClientException.MatrixApi(ErrorKind.fromErrcode(errcode), errcode, json["error"]?.jsonPrimitive?.contentOrNull ?: "HTTP $code")
        }
        json
    }
}
