package io.element.android.libraries.matrix.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.core.extensions.runCatchingExceptions
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ErrorKind
import io.element.android.libraries.matrix.api.paths.SessionPaths
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.RustBaseRoom
import io.element.android.libraries.matrix.impl.sitefeature.SessionSiteFeatureService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.stubs.app.StubCrypto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder
import java.util.Optional

/**
 * The client of one stored session. The native SDK can't run here, so it works over the
 * homeserver's HTTP API with the session's access token.
 */
class RustMatrixClient(
    override val sessionId: SessionId,
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
    val sessionPaths: SessionPaths = sessionStore.sessionPathsFactory.create(sessionId),
) : MatrixClient {
    private val httpClient = homeserverHttpClient

    /** The site API of this session; its capabilities are refreshed once the client is made. */
    internal val siteFeatureService = SessionSiteFeatureService(sessionId.value, sessionStore, dispatchers)

    /** The rooms the user has joined, as the homeserver lists them. */
    suspend fun getJoinedRoomIds(): List<RoomId> =
        execute("GET", "_matrix/client/v3/joined_rooms")["joined_rooms"]?.jsonArray.orEmpty().map { RoomId(it.jsonPrimitive.content) }

    /** The room [roomId] if the user has joined it. */
    suspend fun getJoinedRoom(roomId: RoomId): JoinedRustRoom? =
        if (roomId in getJoinedRoomIds()) JoinedRustRoom(RustBaseRoom(roomId.value, this)) else null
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
        val json = try {
            if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        } catch (e: IllegalArgumentException) {
            if (code in 200..299) throw e
            JsonObject(emptyMap())
        }
        if (code !in 200..299) {
            val errcode = json["errcode"]?.jsonPrimitive?.contentOrNull ?: "M_UNKNOWN"
            throw ClientException.MatrixApi(ErrorKind.fromErrcode(errcode), errcode, json["error"]?.jsonPrimitive?.contentOrNull ?: "HTTP $code")
        }
        json
    }

    /** The homeserver's URL, which is also the origin of its site. */
    suspend fun homeserverUrl(): String = sessionStore.getSession(sessionId.value)?.homeserverUrl.orEmpty()

    /** The signed-in user. */
    val userProfile: StateFlow<MatrixUser> = MutableStateFlow(MatrixUser(sessionId))

    /** The profile of [userId]; a user the homeserver doesn't know fails with [ErrorKind.NotFound]. */
    suspend fun getProfile(userId: String): Result<MatrixUser> = runCatchingExceptions {
        val json = execute("GET", "_matrix/client/v3/profile/${userId.encoded()}")
        MatrixUser(UserId(userId), json["displayname"]?.jsonPrimitive?.contentOrNull, json["avatar_url"]?.jsonPrimitive?.contentOrNull)
    }

    /** A joined room that the `m.direct` account data lists as a DM with [userId], or null. */
    suspend fun findDM(userId: String): Result<RoomId?> = runCatchingExceptions {
        val dmRoomIds = directRooms()[userId]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        val joined = getJoinedRoomIds().map { it.value }
        dmRoomIds.firstOrNull { it in joined }?.let(::RoomId)
    }

    /** Creates a DM inviting [userId] and records it in the `m.direct` account data. */
    suspend fun createDM(userId: String, createEncrypted: Boolean): Result<RoomId> = runCatchingExceptions {
        val body = buildJsonObject {
            put("is_direct", true)
            put("preset", "trusted_private_chat")
            put("invite", JsonArray(listOf(JsonPrimitive(userId))))
            if (createEncrypted) {
                put("initial_state", JsonArray(listOf(buildJsonObject {
                    put("type", "m.room.encryption")
                    put("state_key", "")
                    put("content", buildJsonObject { put("algorithm", "m.megolm.v1.aes-sha2") })
                })))
            }
        }
        val roomId = execute("POST", "_matrix/client/v3/createRoom", body)["room_id"]!!.jsonPrimitive.content
        val direct = directRooms()
        val rooms = direct[userId]?.jsonArray.orEmpty() + JsonPrimitive(roomId)
        execute("PUT", "_matrix/client/v3/user/${sessionId.value.encoded()}/account_data/m.direct", JsonObject(direct + (userId to JsonArray(rooms))))
        RoomId(roomId)
    }

    /**
     * The users that the session's `m.direct` account data names as direct-chat partners, each with
     * the first room listed for it and its profile (only the user id when it has no profile).
     */
    suspend fun getDirectChatPartners(): List<Pair<MatrixUser, RoomId>> = directRooms().mapNotNull { (userId, rooms) ->
        val roomId = rooms.jsonArray.firstOrNull()?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
        val user = getProfile(userId).getOrElse {
            if ((it as? ClientException.MatrixApi)?.kind != ErrorKind.NotFound) throw it
            MatrixUser(UserId(userId))
        }
        user to RoomId(roomId)
    }

    /** The `m.direct` account data: user id to the ids of the DM rooms with them. */
    internal suspend fun directRooms(): JsonObject = try {
        execute("GET", "_matrix/client/v3/user/${sessionId.value.encoded()}/account_data/m.direct")
    } catch (e: ClientException.MatrixApi) {
        if (e.kind != ErrorKind.NotFound) throw e
        JsonObject(emptyMap())
    }

    /** The room that the homeserver's room directory lists under [roomAlias], or empty when it lists none. */
    override suspend fun resolveRoomAlias(roomAlias: RoomAlias): Result<Optional<ResolvedRoomAlias>> = runCatchingExceptions {
        val json = try {
            execute("GET", "_matrix/client/v3/directory/room/${roomAlias.value.encoded()}")
        } catch (e: ClientException.MatrixApi) {
            if (e.kind != ErrorKind.NotFound) throw e
            return@runCatchingExceptions Optional.empty()
        }
        val servers = json["servers"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
        Optional.of(ResolvedRoomAlias(RoomId(json["room_id"]!!.jsonPrimitive.content), servers))
    }

    private fun String.encoded() = URLEncoder.encode(this, Charsets.UTF_8)
}
