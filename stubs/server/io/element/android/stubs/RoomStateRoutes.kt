package io.element.android.stubs

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Room state the app reads: the room's name. */
fun StubHomeserver.registerRoomStateRoutes() {
    route("GET", "/_matrix/client/v3/rooms/{}/state/m.room.name") { call ->
        val userId = requireUser(call)
        val room = rooms[call.pathParams[0]]?.takeIf { it.members[userId] == "join" }
            ?: throw MatrixError(403, "M_FORBIDDEN", "You are not in this room.")
        val name = room.name ?: throw MatrixError(404, "M_NOT_FOUND", "Event not found.")
        ok(buildJsonObject { put("name", name) })
    }
}
