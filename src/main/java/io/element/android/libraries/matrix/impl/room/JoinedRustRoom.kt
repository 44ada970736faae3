package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ErrorKind
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.net.URLEncoder

/**
 * A room of the session, read over the homeserver's client API.
 */
class RustBaseRoom(val roomId: String, private val client: RustMatrixClient) {
    /** The room's name (its `m.room.name` state) and whether the user's `m.direct` lists it. */
    suspend fun roomInfo(): RoomInfo {
        val name = orEmptyIfNotFound { client.execute("GET", "_matrix/client/v3/rooms/${roomId.encoded()}/state/m.room.name") }
        val direct = client.directRooms()
        val isDm = direct.values.any { users -> users is JsonArray && users.any { it.jsonPrimitive.contentOrNull == roomId } }
        return RoomInfo(RoomId(roomId), name["name"]?.jsonPrimitive?.contentOrNull, isDm)
    }

    private inline fun orEmptyIfNotFound(call: () -> JsonObject): JsonObject = try {
        call()
    } catch (e: ClientException.MatrixApi) {
        if (e.kind != ErrorKind.NotFound) throw e
        JsonObject(emptyMap())
    }

    private fun String.encoded() = URLEncoder.encode(this, Charsets.UTF_8).replace("+", "%20")
}

/** A room the session's user has joined. */
class JoinedRustRoom(val baseRoom: RustBaseRoom)
