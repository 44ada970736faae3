/*
 * Stand-in: a small working Matrix homeserver and site-API server (under `/_synapse/client/site/v1/`)
 * for the endpoints the app's own HTTP code calls. No served package is one, so this one keeps its
 * state in memory, computes every answer from it, and listens on a loopback port. Tests and the
 * launch example start it and point the app's homeserver setting at [StubHomeserver.baseUrl].
 */
package io.element.android.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

/** One request as the routes see it. */
class StubCall(
    val method: String,
    val path: String,
    val pathParams: List<String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
) {
    val json: JsonObject get() = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
}

/** One answer: a status, a JSON body and extra headers. */
class StubResponse(val status: Int, val body: JsonElement, val headers: Map<String, String> = emptyMap())

/** A Matrix error: `{"errcode": ..., "error": ...}` plus any extra fields. */
class MatrixError(val status: Int, val errcode: String, message: String, val extra: JsonObject = JsonObject(emptyMap())) : Exception(message)

class Account(val userId: String, var password: String) {
    var displayName: String? = null
}

class StubHomeserver(val serverName: String = "localhost") {
    private data class Route(val method: String, val pattern: Regex, val handler: StubHomeserver.(StubCall) -> StubResponse)

    private val routes = mutableListOf<Route>()
    private lateinit var server: HttpServer

    val accounts = mutableMapOf<String, Account>()

    /** access token to the user id it was issued for */
    val accessTokens = mutableMapOf<String, String>()

    /** access token to the device id it was issued for */
    val devices = mutableMapOf<String, String>()

    val rooms = mutableMapOf<String, StubRoom>()

    val site = StubSite()

    /** (user id, event type) to the account data content */
    val accountData = mutableMapOf<Pair<String, String>, JsonObject>()

    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    /** Adds a route; `{}` in [path] matches one path segment, handed to the handler in order. */
    fun route(method: String, path: String, handler: StubHomeserver.(StubCall) -> StubResponse) {
        val pattern = Regex("^" + path.split("{}").joinToString("([^/]+)") { Regex.escape(it) } + "$")
        routes += Route(method, pattern, handler)
    }

    fun start(): StubHomeserver {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        // The accounts' cross-signing and secret storage live on the homeserver: a new one has none.
        io.element.android.stubs.app.StubCrypto.reset()
        return this
    }

    fun stop() = server.stop(0)

    /** Creates an account and signs it in, as registration does; returns its access token. */
    @Synchronized
    fun createAccount(localpart: String, password: String): String {
        val userId = "@$localpart:$serverName"
        if (accounts.containsKey(userId)) throw MatrixError(400, "M_USER_IN_USE", "User ID already taken.")
        accounts[userId] = Account(userId, password)
        return signIn(userId)
    }

    /** Issues a new access token and device for [userId]. */
    @Synchronized
    fun signIn(userId: String): String {
        val token = "syt_" + UUID.randomUUID().toString().replace("-", "")
        accessTokens[token] = userId
        devices[token] = "DEV" + UUID.randomUUID().toString().take(8).uppercase()
        return token
    }

    /** The user the request's Bearer token was issued for, or M_UNKNOWN_TOKEN. */
    fun requireUser(call: StubCall): String =
        accessToken(call)?.let { accessTokens[it] } ?: throw MatrixError(401, "M_UNKNOWN_TOKEN", "Unrecognised access token.")

    fun accessToken(call: StubCall): String? = call.headers["authorization"]?.removePrefix("Bearer ")?.trim()

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val path = exchange.requestURI.rawPath
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                decode(k) to decode(v)
            }
            val method = exchange.requestMethod.uppercase()
            val route = routes.firstOrNull { it.method == method && it.pattern.matches(path) }
                ?: throw MatrixError(404, "M_UNRECOGNIZED", "Unrecognized request")
            val params = route.pattern.find(path)!!.groupValues.drop(1).map(::decode)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val call = StubCall(method, path, params, query, headers, exchange.requestBody.readBytes().decodeToString())
            synchronized(this) { route.handler(this, call) }
        } catch (e: MatrixError) {
            StubResponse(e.status, JsonObject(buildJsonObject { put("errcode", e.errcode); put("error", e.message) } + e.extra))
        }
        val bytes = response.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        response.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.sendResponseHeaders(response.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decode(s: String) = java.net.URLDecoder.decode(s, Charsets.UTF_8)

    init {
        registerAuthRoutes()
        route("GET", "/_matrix/client/v3/account/whoami") { call ->
            val token = accessToken(call)
            ok(buildJsonObject { put("user_id", requireUser(call)); put("device_id", devices[token]) })
        }
        registerRoomRoutes()
        registerSiteRoutes()
        registerPasswordRoutes()
        registerRoomStateRoutes()
        registerLogoutRoutes()
    }
}

fun ok(body: JsonElement = JsonObject(emptyMap())) = StubResponse(200, body)
