package io.element.android.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID

/** A room of the stand-in: its members by user id, each "join" or "invite", and its alias. */
class StubRoom(val roomId: String, val creator: String, var name: String?, val isDirect: Boolean) {
    val members = linkedMapOf<String, String>()
    var alias: String? = null
}

/** Rooms, their aliases, room membership, profiles and account data, as the app's client reads and writes them. */
fun StubHomeserver.registerRoomRoutes() {
    route("POST", "/_matrix/client/v3/createRoom") { call ->
        val userId = requireUser(call)
        val body = call.json
        val alias = body["room_alias_name"]?.jsonPrimitive?.contentOrNull?.let { "#$it:$serverName" }
        if (alias != null && rooms.values.any { it.alias == alias }) throw MatrixError(400, "M_ROOM_IN_USE", "Room alias already taken.")
        val room = createRoom(userId, body["name"]?.jsonPrimitive?.contentOrNull, body["is_direct"]?.jsonPrimitive?.booleanOrNull == true)
        room.alias = alias
        body["invite"]?.jsonArray?.forEach { invitee ->
            val inviteeId = invitee.jsonPrimitive.content
            if (!accounts.containsKey(inviteeId)) throw MatrixError(404, "M_NOT_FOUND", "Unknown user $inviteeId")
            room.members[inviteeId] = "invite"
        }
        ok(buildJsonObject { put("room_id", room.roomId) })
    }
    route("POST", "/_matrix/client/v3/join/{}") { call ->
        val userId = requireUser(call)
        val room = rooms[call.pathParams[0]] ?: throw MatrixError(404, "M_NOT_FOUND", "Unknown room")
        if (room.members[userId] == null) throw MatrixError(403, "M_FORBIDDEN", "You are not invited to this room.")
        room.members[userId] = "join"
        ok(buildJsonObject { put("room_id", room.roomId) })
    }
    route("GET", "/_matrix/client/v3/directory/room/{}") { call ->
        val room = rooms.values.firstOrNull { it.alias == call.pathParams[0] } ?: throw MatrixError(404, "M_NOT_FOUND", "Room alias not found.")
        ok(buildJsonObject { put("room_id", room.roomId); put("servers", JsonArray(listOf(JsonPrimitive(serverName)))) })
    }
    route("GET", "/_matrix/client/v3/joined_rooms") { call ->
        val userId = requireUser(call)
        ok(buildJsonObject { put("joined_rooms", JsonArray(rooms.values.filter { it.members[userId] == "join" }.map { JsonPrimitive(it.roomId) })) })
    }
    route("GET", "/_matrix/client/v3/rooms/{}/joined_members") { call ->
        val userId = requireUser(call)
        val room = rooms[call.pathParams[0]]?.takeIf { it.members[userId] == "join" }
            ?: throw MatrixError(403, "M_FORBIDDEN", "You are not in this room.")
        val joined = room.members.filterValues { it == "join" }.keys.associateWith { member ->
            buildJsonObject { accounts[member]?.displayName?.let { put("display_name", it) } }
        }
        ok(buildJsonObject { put("joined", JsonObject(joined)) })
    }
    route("GET", "/_matrix/client/v3/profile/{}") { call ->
        val account = accounts[call.pathParams[0]] ?: throw MatrixError(404, "M_NOT_FOUND", "Profile not found")
        ok(buildJsonObject { account.displayName?.let { put("displayname", it) } })
    }
    route("GET", "/_matrix/client/v3/user/{}/account_data/{}") { call ->
        val userId = requireUser(call)
        if (userId != call.pathParams[0]) throw MatrixError(403, "M_FORBIDDEN", "Cannot read another user's account data.")
        ok(accountData[userId to call.pathParams[1]] ?: throw MatrixError(404, "M_NOT_FOUND", "Account data not found."))
    }
    route("PUT", "/_matrix/client/v3/user/{}/account_data/{}") { call ->
        val userId = requireUser(call)
        if (userId != call.pathParams[0]) throw MatrixError(403, "M_FORBIDDEN", "Cannot add account data for other users.")
        accountData[userId to call.pathParams[1]] = call.json
        ok()
    }
}

/** Creates a room with [creator] joined. */
fun StubHomeserver.createRoom(creator: String, name: String?, isDirect: Boolean): StubRoom {
    val room = StubRoom("!" + UUID.randomUUID().toString().replace("-", "").take(18) + ":" + serverName, creator, name, isDirect)
    room.members[creator] = "join"
    rooms[room.roomId] = room
    return room
}
