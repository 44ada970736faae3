/*
 * Registers accounts on a Matrix homeserver by calling its client HTTP endpoints directly through
 * OkHttp. checkRegistration posts an empty body to the register endpoint and checks that one
 * advertised flow is usable; validateRegistrationToken queries the token validity endpoint.
 * register walks the user-interactive auth stages and turns the final JSON into an
 * ExternalSession, whose access token setDisplayName then sends as a bearer header. The network
 * work runs on the IO dispatcher and every public call returns a Result, with server errors mapped
 * to MatrixRegistrationException by the nested response types.
 */
package io.element.android.libraries.matrix.impl.auth

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.extensions.runCatchingExceptions
import io.element.android.libraries.matrix.api.auth.MatrixRegistrationException
import io.element.android.libraries.matrix.api.auth.RegistrationErrorType
import io.element.android.libraries.matrix.api.auth.external.ExternalSession
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class DefaultMatrixRegistrationService(
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    /**
     * One client is shared by every request, so a stalled connect gives up after 30 s and each
     * read or write after 60 s.
     */
    private val callFactory = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Checks that the server offers a registration flow this client can complete.
     */
    suspend fun checkRegistration(url: String): Result<Unit> = withContext(coroutineDispatchers.io) {
        runCatchingExceptions {
            val registerUrl = url.trimEnd('/') + "/_matrix/client/v3/register"
            // The empty body carries no auth, so only the flows list in the answer matters here,
            // whatever the status code.
            val response = executeRegistration(registerUrl, JsonObject(emptyMap()))
            // When no usable flow is found, the error is reported as CLOSED whatever errcode the
            // server sent.
            if (response.registrationFlow() == null) {
                throw response.toException(RegistrationErrorType.CLOSED)
            }
        }
    }

    suspend fun setDisplayName(session: ExternalSession, displayName: String): Result<Unit> = withContext(coroutineDispatchers.io) {
        runCatchingExceptions {
            // addPathSegment percent-encodes the user id, so characters in it that would split or
            // end a path stay inside one segment.
            val profileUrl = session.homeserverUrl.trimEnd('/').toHttpUrl().newBuilder()
                .addPathSegments("_matrix/client/v3/profile")
                .addPathSegment(session.userId)
                .addPathSegment("displayname")
                .build()
            val body = JsonObject(mapOf("displayname" to JsonPrimitive(displayName)))
            val request = Request.Builder()
                .url(profileUrl)
                .header("Authorization", "Bearer ${session.accessToken}")
                .put(body.toString().toRequestBody(JSON_MEDIA_TYPE))
                .build()
            // use closes the response on every path, including the throw for a non-2xx answer,
            // which maps the errcode with no forced type.
            callFactory.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw RegistrationResponse(response.code, parseJsonObject(response.body.string())).toException(null)
                }
            }
        }
    }

    suspend fun validateRegistrationToken(url: String, token: String): Result<Boolean> = withContext(coroutineDispatchers.io) {
        runCatchingExceptions {
            val response = executeValidity(url, token)
            // A missing or non-boolean "valid" is refused just like an explicit false; an error
            // answer fails with its own code.
            if (response.errcode != null) {
                throw response.toException(null)
            }
            // A 200 body such as {"valid": "true"} yields false, because ValidityResponse.valid
            // ignores string values.
            response.valid == true
        }
    }

    /**
     * If any required field is missing or not a string in the 200 body, the Result fails through
     * mapCatching and no partial session is built; homeserverUrl is kept exactly as passed.
     */
    suspend fun register(
        homeserverUrl: String,
        username: String,
        password: String,
        developerName: String,
        phone: String?,
        token: String,
    ): Result<ExternalSession> = registerInternal(homeserverUrl, username, password, developerName, phone, token).mapCatching { body ->
        ExternalSession(
            userId = body.stringField("user_id") ?: error("The homeserver returned no user id"),
            homeserverUrl = homeserverUrl,
            accessToken = body.stringField("access_token") ?: error("The homeserver returned no access token"),
            deviceId = body.stringField("device_id") ?: error("The homeserver returned no device id"),
        )
    }

    private suspend fun registerInternal(
        url: String,
        username: String,
        password: String,
        initialDeviceName: String,
        phone: String?,
        registrationToken: String,
    ): Result<JsonObject> = withContext(coroutineDispatchers.io) {
        runCatchingExceptions {
            val registerUrl = url.trimEnd('/') + "/_matrix/client/v3/register"
            // The first request has no auth, so a server that wants interactive auth answers 401
            // with its flows and a session id, which every later stage reuses.
            var response = executeRegistration(registerUrl, registrationBody(username, password, initialDeviceName, phone, null))
            // A 200 on the first request skips the stage loop entirely.
            if (response.statusCode == 401) {
                val flow = response.registrationFlow() ?: throw response.toException(RegistrationErrorType.CLOSED)
                val session = response.body.stringField("session")
                // registrationFlow already checked that "stages" is an array of strings, so these
                // calls do not throw here.
                val stages = flow.jsonObject["stages"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
                // Complete each stage of the flow that the server has not marked as completed yet
                for (stage in stages) {
                    // completedStages is read from the latest response. For stages [token, dummy]:
                    // the first 401 lists none, so the token is sent; the next 401 lists the token
                    // stage, so only dummy is sent; a 200 then ends the loop.
                    if (stage in response.completedStages.orEmpty()) continue
                    val auth = buildMap<String, JsonElement> {
                        put("type", JsonPrimitive(stage))
                        session?.let { put("session", JsonPrimitive(it)) }
                        // Only the token stage carries the token; the dummy stage sends just its
                        // type and the session.
                        if (stage == "m.login.registration_token") {
                            put("token", JsonPrimitive(registrationToken))
                        }
                    }.let(::JsonObject)
                    response = executeRegistration(registerUrl, registrationBody(username, password, initialDeviceName, phone, auth))
                    // Any non-401 status, success or error, stops the loop, so a 400 is not
                    // followed by further stage requests.
                    if (response.statusCode != 401) break
                }
            }
            // Any status other than 200, including a 401 still left after the last stage, becomes
            // an exception typed by its errcode.
            if (response.statusCode != 200) {
                throw response.toException(null)
            }
            response.body
        }
    }

    private fun registrationBody(
        username: String,
        password: String,
        initialDeviceName: String,
        phone: String?,
        auth: JsonObject?,
    ): JsonObject = buildMap<String, JsonElement> {
        // The username is trimmed but the password is not, so spaces at either end of the password
        // are kept.
        put("username", JsonPrimitive(username.trim()))
        put("password", JsonPrimitive(password))
        put("initial_device_display_name", JsonPrimitive(initialDeviceName))
        // With login not inhibited, the 200 body carries the access_token and device_id that
        // register requires.
        put("inhibit_login", JsonPrimitive(false))
        // A null or blank phone leaves the key out; otherwise the value is trimmed.
        phone?.takeIf { it.isNotBlank() }?.let { put("phone", JsonPrimitive(it.trim())) }
        auth?.let { put("auth", it) }
    }.let(::JsonObject)

    /**
     * Every HTTP status comes back as a RegistrationResponse, so callers decide by statusCode;
     * only transport failures throw.
     */
    private fun executeRegistration(url: String, body: JsonObject): RegistrationResponse {
        val request = Request.Builder()
            .url(url)
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        callFactory.newCall(request).execute().use { response ->
            val bodyObject = parseJsonObject(response.body.string())
            return RegistrationResponse(response.code, bodyObject)
        }
    }

    private fun executeValidity(url: String, token: String): ValidityResponse {
        // addQueryParameter below encodes the token, so reserved characters in it cannot alter the
        // query.
        val validityUrl = url.trimEnd('/') +
            "/_matrix/client/v1/register/m.login.registration_token/validity"
        val request = Request.Builder()
            .url(validityUrl.toHttpUrl().newBuilder().addQueryParameter("token", token).build())
            .get()
            .build()
        callFactory.newCall(request).execute().use { response ->
            val body = parseJsonObject(response.body.string())
            // An error is recognised later by the errcode in the body.
            return ValidityResponse(response.code, body, body.stringField("errcode"))
        }
    }

    /**
     * A body that is not a JSON object, such as an HTML error page, becomes an empty object, so
     * callers fall back to default messages; cancellation is rethrown.
     */
    private fun parseJsonObject(content: String): JsonObject = try {
        Json.parseToJsonElement(content).jsonObject
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        JsonObject(emptyMap())
    }

    private data class RegistrationResponse(val statusCode: Int, val body: JsonObject) {
        /**
         * This simple implementation relies on the body of the response, and does not
         * support the full user-interactive authentication spec.
         */
        fun registrationFlow(): JsonElement? {
            // Picks the first flow whose stages are all strings, begin with the token stage and
            // include only supported ones. [token, dummy] passes; [dummy, token] fails because
            // indexOf gives 1; a flow without a stages array is skipped.
            return try {
                (body["flows"] as? JsonArray)
                    ?.firstOrNull { flow ->
                        val stages = ((flow as? JsonObject)?.get("stages") as? JsonArray)
                            ?.map { (it as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.contentOrNull }
                            ?: return@firstOrNull false
                        stages.indexOf("m.login.registration_token") == 0 &&
                            stages.all { it in SUPPORTED_STAGES }
                    }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Null when "completed" is absent or any entry is not a string, so one bad entry discards
         * the whole set.
         */
        val completedStages: Set<String>?
            get() {
                val completed = body["completed"] as? JsonArray ?: return null
                return completed.map { element ->
                    (element as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull ?: return null
                }.toSet()
            }

        fun toException(type: RegistrationErrorType? = null): MatrixRegistrationException {
            val errcode = body.stringField("errcode")
            val message = body.stringField("error") ?: "Account registration failed"
            // An explicit type wins over the errcode. Otherwise M_FORBIDDEN maps to CLOSED, and an
            // unknown or missing errcode maps to SERVER.
            val errorType = type ?: when (errcode) {
                "M_FORBIDDEN" -> RegistrationErrorType.CLOSED
                "M_USER_IN_USE" -> RegistrationErrorType.USERNAME_IN_USE
                "M_PHONE_IN_USE" -> RegistrationErrorType.PHONE_IN_USE
                else -> RegistrationErrorType.SERVER
            }
            return MatrixRegistrationException(errcode, message, errorType, null)
        }
    }

    private data class ValidityResponse(val statusCode: Int, val body: JsonObject, val errcode: String?) {
        /**
         * Only JSON true or false count. A string "true" is dropped by takeUnless, and a number or
         * JSON null gives null.
         */
        val valid: Boolean?
            get() = (body["valid"] as? JsonPrimitive)?.takeUnless { it.isString }?.booleanOrNull

        fun toException(type: RegistrationErrorType? = null): MatrixRegistrationException {
            val message = body.stringField("error") ?: "Registration token validation failed"
            return MatrixRegistrationException(errcode, message, type ?: RegistrationErrorType.SERVER, null)
        }
    }

    companion object {
        /**
         * Null for a missing key, an object or array, a JSON null, or a number or boolean literal.
         */
        private fun JsonObject.stringField(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

        /**
         * These are the only stages the loop can answer: the token stage with the supplied token,
         * and the dummy stage with nothing more.
         */
        private val SUPPORTED_STAGES = setOf(
            "m.login.registration_token",
            "m.login.dummy",
        )
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
