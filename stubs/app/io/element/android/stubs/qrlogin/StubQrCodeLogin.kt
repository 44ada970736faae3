/*
 * Stand-in: the QR-code login exchange. In the product it runs in the native Matrix SDK (a secure
 * channel with the other, signed-in device through a rendezvous server), which can't run here. This
 * plain stand-in reads a QR code "QR_LOGIN <homeserver URL> <login token>", in which the
 * other device put a login token it got from its homeserver (POST /_matrix/client/v1/login/get_token),
 * and signs in with that token (/login, m.login.token), so the flow ends with a new session for this
 * device as the exchange does.
 */
package io.element.android.stubs.qrlogin

import io.element.android.libraries.matrix.api.auth.external.ExternalSession
import io.element.android.libraries.matrix.api.auth.qrlogin.MatrixQrCodeLoginData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class StubQrCodeLoginData(override val homeserverUrl: String, val loginToken: String) : MatrixQrCodeLoginData

object StubQrCodeLogin {
    private const val PREFIX = "QR_LOGIN"
    private val httpClient = OkHttpClient()

    /** The text of the QR code the other device shows. */
    fun qrCodeText(homeserverUrl: String, loginToken: String) = "$PREFIX $homeserverUrl $loginToken"

    /** Reads a scanned QR code; null when it is not a sign-in code. */
    fun parse(bytes: ByteArray): MatrixQrCodeLoginData? {
        val parts = bytes.decodeToString().trim().split(' ')
        if (parts.size != 3 || parts[0] != PREFIX) return null
        return StubQrCodeLoginData(parts[1], parts[2])
    }

    /** Signs this device in with the code's login token. */
    suspend fun login(data: MatrixQrCodeLoginData, initialDeviceName: String): Result<ExternalSession> = withContext(Dispatchers.IO) {
        runCatching {
            val code = data as StubQrCodeLoginData
            val body = buildJsonObject {
                put("type", "m.login.token")
                put("token", code.loginToken)
                put("initial_device_display_name", initialDeviceName)
            }
            val request = Request.Builder()
                .url(code.homeserverUrl.trimEnd('/') + "/_matrix/client/v3/login")
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .build()
            httpClient.newCall(request).execute().use { response ->
                val json = Json.parseToJsonElement(response.body.string()).jsonObject
                check(response.isSuccessful) { json["error"]?.jsonPrimitive?.content ?: "HTTP ${response.code}" }
                ExternalSession(
                    userId = json.getValue("user_id").jsonPrimitive.content,
                    homeserverUrl = code.homeserverUrl,
                    accessToken = json.getValue("access_token").jsonPrimitive.content,
                    deviceId = json.getValue("device_id").jsonPrimitive.content,
                )
            }
        }
    }
}
