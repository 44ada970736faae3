/*
 * Talks to the homeserver's endpoints under _synapse/client/site/v1 for one stored session:
 * check-in, capabilities, phone number, recovery-key escrow, user lookup, customer support, room
 * invite codes and room mutes. Each public method names an HTTP method, a path and an optional
 * JSON body, then goes through getJson. getJson moves to the IO dispatcher and wraps requestJson
 * in a Result. requestJson loads the session, sends a bearer-token request with OkHttp, and either
 * returns the parsed JSON object or throws a SiteFeatureException built from the error body.
 * mapResponse then runs a parser that checks required fields and throws INVALID_RESPONSE on
 * anything unexpected. The only mutable state is the capabilities flow, which refreshCapabilities
 * writes.
 */
package io.element.android.libraries.matrix.impl.sitefeature

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.sitefeature.CheckinCapability
import io.element.android.libraries.matrix.api.sitefeature.CheckinHistoryEntry
import io.element.android.libraries.matrix.api.sitefeature.CheckinStatus
import io.element.android.libraries.matrix.api.sitefeature.CustomerSupportInfo
import io.element.android.libraries.matrix.api.sitefeature.CustomerSupportRoom
import io.element.android.libraries.matrix.api.sitefeature.EnabledCapability
import io.element.android.libraries.matrix.api.sitefeature.EscrowedRecoveryKey
import io.element.android.libraries.matrix.api.sitefeature.RoomInviteCode
import io.element.android.libraries.matrix.api.sitefeature.RoomInviteRedeemResult
import io.element.android.libraries.matrix.api.sitefeature.RoomInviteRedemption
import io.element.android.libraries.matrix.api.sitefeature.RoomMuteDuration
import io.element.android.libraries.matrix.api.sitefeature.RoomMuteStatus
import io.element.android.libraries.matrix.api.sitefeature.SiteCapabilities
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureException
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind.INVALID_RESPONSE
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind.NOT_FOUND
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind.UNAUTHORIZED
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Holds only a sessionId. requestJson looks the session up in sessionStore on every call, so the
 * current homeserverUrl and accessToken are used. A session missing from the store fails each call
 * with UNAUTHORIZED before any network traffic.
 */
internal class SessionSiteFeatureService(
    private val sessionId: String,
    private val sessionStore: DatabaseSessionStore,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    /**
     * Starts as SiteCapabilities.DISABLED and stays there until a refreshCapabilities call
     * succeeds; it is exposed read-only through capabilities.
     */
    private val _capabilities = MutableStateFlow(SiteCapabilities.DISABLED)
    val capabilities: StateFlow<SiteCapabilities> = _capabilities

    /**
     * A client private to this instance. Each blocking execute in requestJson is bounded by these
     * timeouts, and a timeout surfaces as an IOException that getJson turns into a failed Result.
     */
    private val callFactory = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * A POST without a body, so requestJson substitutes EMPTY_BODY, because OkHttp rejects a POST
     * or PUT whose body is null.
     */
    suspend fun checkIn(): Result<CheckinStatus> = getJson(
        method = "POST",
        path = listOf("_synapse", "client", "site", "v1", "checkin"),
    ).mapResponse { response ->
        try {
            // Catch order matters here and in every parser lambda. CancellationException is
            // rethrown first because it is itself an Exception. A SiteFeatureException from
            // invalidResponse keeps its kind. Anything else, such as NumberFormatException from
            // toInt, DateTimeParseException from LocalDate.parse or NullPointerException from a
            // !!, becomes INVALID_RESPONSE with the original as cause.
            parseCheckinStatus(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    /**
     * Same path and parser as checkIn, but a GET, so it reads the current status without checking
     * in.
     */
    suspend fun getCheckin(): Result<CheckinStatus> = getJson(
        method = "GET",
        path = listOf("_synapse", "client", "site", "v1", "checkin"),
    ).mapResponse { response ->
        try {
            parseCheckinStatus(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    /**
     * Failures of individual capabilities are absorbed inside parseCapabilities. Only a missing
     * capabilities object, a non-object body, or a transport or HTTP error makes this Result fail.
     */
    suspend fun refreshCapabilities(): Result<SiteCapabilities> {
        val result = getJson(
            method = "GET",
            path = listOf("_synapse", "client", "site", "v1", "capabilities"),
        ).mapResponse { response ->
            try {
                parseCapabilities(response)
            } catch (error: CancellationException) {
                throw error
            } catch (error: SiteFeatureException) {
                throw error
            } catch (error: Exception) {
                throw SiteFeatureException(INVALID_RESPONSE, cause = error)
            }
        }
        if (result.isSuccess) {
            _capabilities.value = result.getOrThrow()
        }
        // Any failure, including network errors and a missing session, replaces the flow value
        // with DISABLED, so a failed refresh never leaves earlier enabled capabilities in place.
        // The failure itself is still returned to the caller.
        if (result.exceptionOrNull() != null) {
            _capabilities.value = SiteCapabilities.DISABLED
        }
        return result
    }

    /**
     * The phone is trimmed before it is sent. The result is the server's phone value, which is
     * null when the key is absent or JSON null. A non-primitive value makes jsonPrimitive throw
     * and yields INVALID_RESPONSE.
     */
    suspend fun putOwnPhone(phone: String): Result<String?> {
        val body = buildJsonObject {
            put("phone", phone.trim())
        }.toString()

        return getJson(
            method = "PUT",
            path = PHONE_PATH,
            body = body,
        ).mapResponse { response ->
                try {
                    response["phone"]?.jsonPrimitive?.contentOrNull
                } catch (error: CancellationException) {
                    throw error
                } catch (error: SiteFeatureException) {
                    throw error
                } catch (error: Exception) {
                    throw SiteFeatureException(INVALID_RESPONSE, cause = error)
                }
            }
    }

    /**
     * Parsed exactly like the response of putOwnPhone, so null means the response carried no phone
     * value.
     */
    suspend fun getOwnPhone(): Result<String?> = getJson(
        method = "GET",
        path = PHONE_PATH,
    ).mapResponse { response ->
        try {
            response["phone"]?.jsonPrimitive?.contentOrNull
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    suspend fun getRecoveryKeyEscrow(): Result<EscrowedRecoveryKey> = getJson(
        method = "GET",
        path = RECOVERY_KEY_ESCROW_PATH,
    ).mapResponse { response ->
        try {
            parseEscrowedRecoveryKey(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    /**
     * Works as a compare-and-set on the escrow: the request carries the revision the caller
     * expects, and the response must report exactly the next one.
     */
    suspend fun putRecoveryKeyEscrow(recoveryKey: String, expectedRevision: Long): Result<Long> {
        val body = buildJsonObject {
            put("recovery_key", recoveryKey)
            put("expected_revision", expectedRevision)
        }.toString()

        return getJson(
            method = "PUT",
            path = RECOVERY_KEY_ESCROW_PATH,
            body = body,
        ).mapResponse { response ->
            try {
                val newRevision = response["revision"]?.jsonPrimitive?.longOrNull
                    ?.takeIf { it > 0 }
                    ?: invalidResponse()
                // For expectedRevision 3, only a returned revision of 4 is accepted; 3 or 5 gives
                // INVALID_RESPONSE. The returned revision must also be positive, so a negative
                // expectedRevision can never match. Long.MAX_VALUE can never match either, because
                // its +1 overflows to a negative number. A response with errcode M_CONFLICT or
                // status 409 arrives earlier, as a CONFLICT failure from requestJson.
                if (expectedRevision < 0 || newRevision != expectedRevision + 1) {
                    invalidResponse()
                }
                newRevision
            } catch (error: CancellationException) {
                throw error
            } catch (error: SiteFeatureException) {
                throw error
            } catch (error: Exception) {
                throw SiteFeatureException(INVALID_RESPONSE, cause = error)
            }
        }
    }

    /**
     * The trimmed query is sent in the body. Only user_id is required in the response;
     * display_name and avatar_url may be absent or null. An exception thrown while building UserId
     * or MatrixUser is also reported as INVALID_RESPONSE.
     */
    suspend fun resolveUser(query: String): Result<MatrixUser?> {
        val body = buildJsonObject {
            put("query", query.trim())
        }.toString()

        val result = getJson(
            method = "POST",
            path = listOf("_synapse", "client", "site", "v1", "users", "resolve"),
            body = body,
        ).mapResponse { response ->
            try {
                val userId = response["user_id"]?.jsonPrimitive?.contentOrNull ?: invalidResponse()
                val displayName = response["display_name"]?.jsonPrimitive?.contentOrNull
                val avatarUrl = response["avatar_url"]?.jsonPrimitive?.contentOrNull
                MatrixUser(UserId(userId), displayName, avatarUrl)
            } catch (error: CancellationException) {
                throw error
            } catch (error: SiteFeatureException) {
                throw error
            } catch (error: Exception) {
                throw SiteFeatureException(INVALID_RESPONSE, cause = error)
            }
        }

        // recoverCatching turns only a NOT_FOUND failure into success; any other failure is
        // rethrown inside it and comes back as a failed Result. NOT_FOUND comes from errcode
        // M_NOT_FOUND, or from status 404 when the errcode is not one the mapper knows.
        return result.recoverCatching { error ->
            // An unknown user resolves to no user instead of a failure.
            if (error is SiteFeatureException && error.kind == NOT_FOUND) {
                null
            } else {
                throw error
            }
        }
    }

    suspend fun getCustomerSupport(): Result<CustomerSupportInfo> = getJson(
        method = "GET",
        path = listOf("_synapse", "client", "site", "v1", "customer-support"),
    ).mapResponse { response ->
        try {
            // enabled is required. When it is false, the other fields are ignored and the result
            // carries two nulls. When it is true, support_user_id is required and room_id may be
            // missing, so {"enabled":true,"room_id":"x"} fails with INVALID_RESPONSE.
            val enabled = response["enabled"]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            if (!enabled) {
                return@mapResponse CustomerSupportInfo(
                    null,
                    null,
                    false,
                )
            }

            CustomerSupportInfo(
                response["support_user_id"]?.jsonPrimitive?.contentOrNull ?: invalidResponse(),
                response["room_id"]?.jsonPrimitive?.contentOrNull,
                true,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    suspend fun openCustomerSupport(): Result<CustomerSupportRoom> {
        val body = """{"acknowledge_unencrypted":true}"""

        return getJson(
            method = "POST",
            path = listOf("_synapse", "client", "site", "v1", "customer-support", "room"),
            body = body,
        ).mapResponse { response ->
            try {
                // The fixed request body acknowledges an unencrypted room, and the response is
                // accepted only if it confirms that. is_encrypted must be exactly false and joined
                // exactly true, so a missing or null value in either key is invalid, as is a
                // missing room_id or support_user_id.
                val encrypted = response["is_encrypted"]?.jsonPrimitive?.booleanOrNull
                if (encrypted != false || response["joined"]?.jsonPrimitive?.booleanOrNull != true) {
                    invalidResponse()
                }
                val roomId = response["room_id"]?.jsonPrimitive?.contentOrNull ?: invalidResponse()
                val supportUserId = response["support_user_id"]?.jsonPrimitive?.contentOrNull ?: invalidResponse()
                CustomerSupportRoom(
                    roomId,
                    supportUserId,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: SiteFeatureException) {
                throw error
            } catch (error: Exception) {
                throw SiteFeatureException(INVALID_RESPONSE, cause = error)
            }
        }
    }

    /**
     * roomId becomes one path segment. addPathSegment in toSiteFeatureUrl percent-encodes
     * characters such as '/' and '?', so the id cannot split the path or start a query.
     */
    suspend fun getRoomInviteCode(roomId: String): Result<RoomInviteCode> = getJson(
        method = "GET",
        path = listOf("_synapse", "client", "site", "v1", "rooms", roomId, "invite_code"),
    ).mapResponse { response ->
        try {
            parseRoomInviteCode(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    suspend fun revokeRoomInviteCode(roomId: String): Result<Unit> = getJson(
        method = "DELETE",
        path = listOf("_synapse", "client", "site", "v1", "rooms", roomId, "invite_code"),
    ).mapResponse { response ->
        try {
            // The call succeeds with Unit only when the response has revoked set to true; a false
            // or missing flag is INVALID_RESPONSE even on HTTP success.
            if (response["revoked"]?.jsonPrimitive?.booleanOrNull != true) {
                invalidResponse()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    suspend fun getRoomInviteRedemptions(roomId: String): Result<List<RoomInviteRedemption>> = getJson(
        method = "GET",
        path = listOf("_synapse", "client", "site", "v1", "rooms", roomId, "invite_code", "redemptions"),
    ).mapResponse { response ->
        try {
            parseRoomInviteRedemptions(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    /**
     * The code and the literal suffix ":redeem" share one segment, so code "abc" requests
     * .../room_invite_code/abc:redeem. The POST has no body, so EMPTY_BODY is sent.
     */
    suspend fun redeemRoomInviteCode(code: String): Result<RoomInviteRedeemResult> = getJson(
        method = "POST",
        path = listOf("_synapse", "client", "site", "v1", "room_invite_code", "$code:redeem"),
    ).mapResponse { response ->
        try {
            parseRoomInviteRedeemResult(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    /**
     * GET, PUT and DELETE on the same members/{userId}/mute path read, set and clear a mute, and
     * all three responses go through parseRoomMuteStatus.
     */
    suspend fun getRoomMuteStatus(roomId: String, userId: String): Result<RoomMuteStatus> = getJson(
        method = "GET",
        path = roomMutePath(roomId, userId),
    ).mapResponse { response ->
        try {
            parseRoomMuteStatus(response)
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    suspend fun muteRoomMember(
        roomId: String,
        userId: String,
        duration: RoomMuteDuration,
    ): Result<RoomMuteStatus> {
        val body = buildJsonObject {
            // duration.wireValue is the only field sent. The returned status is parsed as is,
            // unlike unmuteRoomMember, which demands muted false.
            put("duration", duration.wireValue)
        }.toString()

        return getJson(
            method = "PUT",
            path = roomMutePath(roomId, userId),
            body = body,
        ).mapResponse { response ->
            try {
                parseRoomMuteStatus(response)
            } catch (error: CancellationException) {
                throw error
            } catch (error: SiteFeatureException) {
                throw error
            } catch (error: Exception) {
                throw SiteFeatureException(INVALID_RESPONSE, cause = error)
            }
        }
    }

    suspend fun unmuteRoomMember(roomId: String, userId: String): Result<RoomMuteStatus> = getJson(
        method = "DELETE",
        path = roomMutePath(roomId, userId),
    ).mapResponse { response ->
        try {
            val status = parseRoomMuteStatus(response)
            // After an unmute, the response must report muted false. parseRoomMuteStatus has
            // already required expires_at_ms to be null in that case.
            if (status.muted) {
                invalidResponse()
            }
            status
        } catch (error: CancellationException) {
            throw error
        } catch (error: SiteFeatureException) {
            throw error
        } catch (error: Exception) {
            throw SiteFeatureException(INVALID_RESPONSE, cause = error)
        }
    }

    /**
     * body comes before path, so callers pass named arguments. The switch to the IO dispatcher is
     * needed because requestJson blocks on OkHttp's execute. runCatching turns every exception
     * from it, including IOException and IllegalArgumentException, into a failed Result.
     */
    private suspend fun getJson(
        method: String,
        body: String? = null,
        path: List<String>,
    ): Result<JsonObject> = withContext(coroutineDispatchers.io) {
        runCatching {
            requestJson(
                method = method,
                path = path,
                body = body,
            )
        }
    }

    private suspend fun requestJson(
        method: String,
        path: List<String>,
        body: String?,
    ): JsonObject {
        val session = sessionStore.getSession(sessionId) ?: throw SiteFeatureException(UNAUTHORIZED)
        val url = session.homeserverUrl.toSiteFeatureUrl(path)
        // A given body is sent as JSON. POST and PUT without one get EMPTY_BODY, because
        // Request.Builder.method throws for them with a null body. GET and DELETE send no body.
        val requestBody = when {
            body != null -> body.toRequestBody("application/json; charset=utf-8".toMediaType())
            method == "POST" || method == "PUT" -> EMPTY_BODY
            else -> null
        }
        val request = Request.Builder()
            .url(url)
            .method(method, requestBody)
            .addHeader("Accept", "application/json")
            .addHeader("Authorization", "Bearer ${session.accessToken}")
            .build()
        callFactory.newCall(request).execute().use { response ->
            val responseBody = response.body.string()
            if (response.isSuccessful) {
                val json = try {
                    // A success body must be a JSON object. Invalid JSON, an array or a bare value
                    // throws and becomes INVALID_RESPONSE, so an empty 200 body fails too.
                    Json.parseToJsonElement(responseBody).jsonObject
                } catch (error: Exception) {
                    throw SiteFeatureException(INVALID_RESPONSE, cause = error)
                }
                return json
            }
            throw responseBody.toSiteFeatureException(response)
        }
    }

    companion object {
        private val PHONE_PATH = listOf("_synapse", "client", "site", "v1", "profile", "phone")
        private val RECOVERY_KEY_ESCROW_PATH = listOf("_synapse", "client", "site", "v1", "recovery-key")
        /**
         * A zero-length body with the JSON media type, shared by every bodiless POST and PUT.
         */
        private val EMPTY_BODY = "".toRequestBody("application/json; charset=utf-8".toMediaType())

        /**
         * Returns Nothing, so it can follow ?: or fill a when branch, and the compiler treats that
         * branch as never completing.
         */
        private fun invalidResponse(): Nothing = throw SiteFeatureException(INVALID_RESPONSE)

        private fun roomMutePath(roomId: String, userId: String) =
            listOf("_synapse", "client", "site", "v1", "rooms", roomId, "members", userId, "mute")

        /**
         * int reads the primitive's text, so both 5 and "5" parse, while 5.5 or a missing key
         * fail. Dates must be in the ISO yyyy-MM-dd form that LocalDate.parse expects. history
         * must be an array, and an empty one gives an empty list. Items use !!, so an item without
         * date or points throws NullPointerException, which the calling lambda maps to
         * INVALID_RESPONSE.
         */
        private fun parseCheckinStatus(json: JsonObject): CheckinStatus {
            fun int(key: String) = json[key]?.jsonPrimitive?.content?.toInt() ?: invalidResponse()
            fun bool(key: String) = json[key]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            val history = (json["history"] as? JsonArray ?: invalidResponse()).map { element ->
                val item = element.jsonObject
                CheckinHistoryEntry(LocalDate.parse(item["date"]!!.jsonPrimitive.content), item["points"]!!.jsonPrimitive.content.toInt())
            }
            return CheckinStatus(
                LocalDate.parse(json["today"]?.jsonPrimitive?.contentOrNull ?: invalidResponse()),
                bool("checked_in"), bool("already_checked_in"), int("current_streak"), int("longest_streak"),
                int("points_per_checkin"), int("total_points"), history,
            )
        }

        // Maps a successful response; cancellation and errors are rethrown instead of being wrapped.
        private inline fun <T> Result<JsonObject>.mapResponse(transform: (JsonObject) -> T): Result<T> {
            // A failure from getJson is returned unchanged through the non-local return. Only
            // CancellationException escapes transform; any other exception is caught and returned
            // as a failure. A SiteFeatureException therefore reaches callers of the public methods
            // only inside a failed Result.
            val response = getOrElse { return Result.failure(it) }
            return try {
                Result.success(transform(response))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Result.failure(error)
            }
        }

        /**
         * Only the outer capabilities object is mandatory. Each known key is parsed on its own and
         * falls back to disabled when missing or malformed. So
         * {"capabilities":{"io.auto_release.user_qr":{"enabled":"yes"}}} yields every capability
         * disabled instead of failing the refresh. Unknown keys are ignored.
         */
        private fun parseCapabilities(json: JsonObject): SiteCapabilities {
            val capabilities = json["capabilities"] as? JsonObject ?: invalidResponse()
            val checkin = capabilities["io.auto_release.checkin"]?.let { element ->
                try {
                    parseCheckinCapability(element)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    CheckinCapability(false, null)
                }
            } ?: CheckinCapability(false, null)
            val userQr = capabilities["io.auto_release.user_qr"]
                ?.let { parseEnabledCapabilityOrDisabled(it) }
                ?: EnabledCapability(false)
            val roomQr = capabilities["io.auto_release.room_qr"]
                ?.let { parseEnabledCapabilityOrDisabled(it) }
                ?: EnabledCapability(false)
            val appUpdate = capabilities["io.auto_release.app_update"]
                ?.let { parseEnabledCapabilityOrDisabled(it) }
                ?: EnabledCapability(false)
            val recoveryKeyEscrow = capabilities["io.auto_release.recovery_key_escrow"]
                ?.let { parseEnabledCapabilityOrDisabled(it) }
                ?: EnabledCapability(false)
            return SiteCapabilities(checkin, userQr, roomQr, appUpdate, recoveryKeyEscrow)
        }

        /**
         * timezone is required and must be a zone that ZoneId.of accepts, even when enabled is
         * false. Otherwise parseCapabilities falls back to a disabled check-in capability with a
         * null zone.
         */
        private fun parseCheckinCapability(element: JsonElement): CheckinCapability {
            val json = element as? JsonObject ?: invalidResponse()
            val enabled = json["enabled"]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            val timezone = json["timezone"]?.jsonPrimitive?.contentOrNull
                ?.let { runCatching { ZoneId.of(it) }.getOrNull() }
                ?: invalidResponse()
            return CheckinCapability(enabled, timezone)
        }

        private fun parseEnabledCapability(element: JsonElement): EnabledCapability {
            val json = element as? JsonObject ?: invalidResponse()
            val enabled = json["enabled"]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            return EnabledCapability(enabled)
        }

        private fun parseEnabledCapabilityOrDisabled(element: JsonElement): EnabledCapability {
            return try {
                parseEnabledCapability(element)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                EnabledCapability(false)
            }
        }

        /**
         * Both fields are required. An empty recovery_key, or a revision of zero or less, is
         * INVALID_RESPONSE, so a parsed escrow always has revision 1 or higher.
         */
        private fun parseEscrowedRecoveryKey(json: JsonObject): EscrowedRecoveryKey {
            val recoveryKey = json["recovery_key"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { it.isNotEmpty() }
                ?: invalidResponse()
            val revision = json["revision"]?.jsonPrimitive?.longOrNull
                ?.takeIf { it > 0 }
                ?: invalidResponse()
            return EscrowedRecoveryKey(recoveryKey, revision)
        }

        /**
         * code and join_url must be non-blank, and shareable must be exactly true; a response
         * marking the code as not shareable is treated as invalid.
         */
        private fun parseRoomInviteCode(json: JsonObject): RoomInviteCode {
            val code = json["code"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { it.isNotBlank() }
                ?: invalidResponse()
            val joinUrl = json["join_url"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { it.isNotBlank() }
                ?: invalidResponse()
            if (json["shareable"]?.jsonPrimitive?.booleanOrNull != true) {
                invalidResponse()
            }
            return RoomInviteCode(code, joinUrl)
        }

        /**
         * All three fields must be present, and already_joined is passed through as reported.
         */
        private fun parseRoomInviteRedeemResult(json: JsonObject): RoomInviteRedeemResult {
            val roomId = json["room_id"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { it.isNotBlank() }
                ?: invalidResponse()
            val joined = json["joined"]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            val alreadyJoined = json["already_joined"]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            val result = RoomInviteRedeemResult(roomId, joined, alreadyJoined)
            // A response with joined false fails even though every field parsed.
            if (!joined) {
                invalidResponse()
            }
            return result
        }

        /**
         * An empty items array gives an empty list, but a single bad entry fails the whole list.
         * joined_at must be an instant that Instant.parse accepts, such as ISO-8601 text ending in
         * Z; other text gives INVALID_RESPONSE.
         */
        private fun parseRoomInviteRedemptions(json: JsonObject): List<RoomInviteRedemption> {
            val items = json["items"] as? JsonArray ?: invalidResponse()
            return items.map { element ->
                val item = element as? JsonObject ?: invalidResponse()
                val userId = item["user_id"]?.jsonPrimitive?.contentOrNull
                    ?.takeIf { it.isNotBlank() }
                    ?: invalidResponse()
                val joinedAt = item["joined_at"]?.jsonPrimitive?.contentOrNull
                    ?.let { runCatching { Instant.parse(it) }.getOrNull() }
                    ?: invalidResponse()
                RoomInviteRedemption(userId, joinedAt)
            }
        }

        private fun parseRoomMuteStatus(json: JsonObject): RoomMuteStatus {
            val muted = json["muted"]?.jsonPrimitive?.booleanOrNull ?: invalidResponse()
            // The key must be present; an explicit null means the mute does not expire.
            val expiresAtElement = json["expires_at_ms"]
            // A missing key is invalid, and null gives a mute with no end. A positive number such
            // as 5000 becomes Instant.ofEpochMilli(5000). Zero, negative, fractional or
            // non-numeric values are invalid.
            val expiresAtMs = when {
                expiresAtElement == null -> invalidResponse()
                expiresAtElement == JsonNull -> null
                else -> expiresAtElement.jsonPrimitive.longOrNull
                    ?.takeIf { it > 0 }
                    ?: invalidResponse()
            }
            // A status that is not muted must not carry an expiry, so
            // {"muted":false,"expires_at_ms":5000} is rejected.
            if (!muted && expiresAtMs != null) {
                invalidResponse()
            }
            return RoomMuteStatus(muted, expiresAtMs?.let { Instant.ofEpochMilli(it) })
        }

        /**
         * The errcode wins over the status. A 400 with M_CONFLICT maps to CONFLICT, a 403 with an
         * unknown errcode to FORBIDDEN, and a 500 without a known errcode to INVALID_RESPONSE. A
         * body that is not a JSON object leaves errcode null, so only the status decides.
         */
        private fun String.toSiteFeatureException(response: Response): SiteFeatureException {
            val json = runCatching { Json.parseToJsonElement(this).jsonObject }.getOrNull()
            val errcode = json?.get("errcode")?.jsonPrimitive?.contentOrNull
            // retry_after_ms is kept, whatever the kind, when it is a non-negative whole number. A
            // negative or non-numeric value makes invalidResponse throw from here, so the caller
            // gets a plain INVALID_RESPONSE with no retry delay in place of the mapped kind.
            val retryAfterMs = json?.get("retry_after_ms")?.let { element ->
                val value = element.jsonPrimitive.longOrNull ?: invalidResponse()
                if (value < 0) {
                    invalidResponse()
                }
                value
            }
            val kind = when (errcode) {
                "M_MISSING_TOKEN", "M_UNKNOWN_TOKEN" -> SiteFeatureFailureKind.UNAUTHORIZED
                "M_FORBIDDEN" -> SiteFeatureFailureKind.FORBIDDEN
                "M_NOT_FOUND" -> SiteFeatureFailureKind.NOT_FOUND
                "M_CONFLICT" -> SiteFeatureFailureKind.CONFLICT
                "M_LIMIT_EXCEEDED" -> SiteFeatureFailureKind.RATE_LIMITED
                "M_AUTO_RELEASE_FEATURE_DISABLED" -> SiteFeatureFailureKind.FEATURE_DISABLED
                "M_AUTO_RELEASE_INVITE_FORBIDDEN" -> SiteFeatureFailureKind.INVITE_FORBIDDEN
                "M_AUTO_RELEASE_INVITE_NOT_FOUND" -> SiteFeatureFailureKind.INVITE_NOT_FOUND
                "M_AUTO_RELEASE_INVITER_INACTIVE" -> SiteFeatureFailureKind.INVITER_INACTIVE
                "M_AUTO_RELEASE_ROOM_BANNED" -> SiteFeatureFailureKind.ROOM_BANNED
                else -> when (response.code) {
                    401 -> SiteFeatureFailureKind.UNAUTHORIZED
                    403 -> SiteFeatureFailureKind.FORBIDDEN
                    404 -> SiteFeatureFailureKind.NOT_FOUND
                    409 -> SiteFeatureFailureKind.CONFLICT
                    429 -> SiteFeatureFailureKind.RATE_LIMITED
                    else -> SiteFeatureFailureKind.INVALID_RESPONSE
                }
            }
            return SiteFeatureException(kind, retryAfterMs = retryAfterMs)
        }

        /**
         * Trailing slashes are trimmed from homeserverUrl before the segments are appended one by
         * one. A homeserverUrl that toHttpUrl cannot parse throws IllegalArgumentException, which
         * getJson returns as a failure of that type rather than a SiteFeatureException.
         */
        private fun String.toSiteFeatureUrl(path: List<String>): HttpUrl {
            val builder = trimEnd('/').toHttpUrl().newBuilder()
            path.forEach { segment ->
                builder.addPathSegment(segment)
            }
            return builder.build()
        }
    }
}
