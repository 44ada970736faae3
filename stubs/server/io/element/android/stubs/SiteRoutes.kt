package io.element.android.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

/** A room's invite code; a revoked code no longer lets anyone in. */
class StubInviteCode(val code: String, val roomId: String, val createdBy: String) {
    var revoked = false
}

/** The site API's state (below `/_synapse/client/site/v1`), kept in memory per server. */
class StubSite {
    /** Capability name (e.g. `io.auto_release.room_qr`) to whether it is on; tests switch them per run. */
    val enabled = linkedMapOf(
        "io.auto_release.checkin" to true,
        "io.auto_release.user_qr" to true,
        "io.auto_release.room_qr" to true,
        "io.auto_release.app_update" to true,
        "io.auto_release.recovery_key_escrow" to true,
    )
    var timezone: ZoneId = ZoneId.of("UTC")
    val pointsPerCheckin = 10

    /** user id to the days they checked in, with the points each earned */
    val checkins = mutableMapOf<String, MutableMap<LocalDate, Int>>()
    val phones = mutableMapOf<String, String>()

    /** user id to (recovery key, revision) */
    val escrow = mutableMapOf<String, Pair<String, Long>>()

    /** The support account; customer support is off while it is null. */
    var supportUserId: String? = null
    val supportRooms = mutableMapOf<String, String>()

    val inviteCodes = mutableMapOf<String, StubInviteCode>()

    /** room id to (user id, time) of each join through one of its codes */
    val redemptions = mutableMapOf<String, MutableList<Pair<String, Instant>>>()

    /** user id to the times of their recent failed redeems */
    val failedRedeems = mutableMapOf<String, MutableList<Long>>()

    /** (room id, user id) to the mute's end in epoch ms, or null for a permanent mute */
    val mutes = mutableMapOf<Pair<String, String>, Long?>()

    /** The web origin of join links; the server's own URL when null. */
    var publicBaseUrl: String? = null
}

private const val SITE = "/_synapse/client/site/v1"
private const val REDEEM_FAILURES_PER_MINUTE = 5

private val MUTE_DURATIONS_MS = mapOf(
    "12h" to 12 * 3_600_000L,
    "3d" to 3 * 86_400_000L,
    "7d" to 7 * 86_400_000L,
    "15d" to 15 * 86_400_000L,
    "30d" to 30 * 86_400_000L,
    "permanent" to null,
)

fun StubHomeserver.registerSiteRoutes() {
    route("GET", "$SITE/capabilities") { call ->
        requireUser(call)
        ok(buildJsonObject {
            put("capabilities", buildJsonObject {
                site.enabled.forEach { (name, on) ->
                    put(name, buildJsonObject {
                        put("enabled", on)
                        if (name == "io.auto_release.checkin") put("timezone", site.timezone.id)
                    })
                }
            })
        })
    }

    route("GET", "$SITE/checkin") { call -> ok(checkinStatus(requireFeature(call, "checkin"), alreadyCheckedIn = null)) }
    route("POST", "$SITE/checkin") { call ->
        val userId = requireFeature(call, "checkin")
        val days = site.checkins.getOrPut(userId) { sortedMapOf() }
        val today = LocalDate.now(site.timezone)
        val already = today in days
        if (!already) days[today] = site.pointsPerCheckin
        ok(checkinStatus(userId, alreadyCheckedIn = already))
    }

    route("GET", "$SITE/profile/phone") { call ->
        val userId = requireUser(call)
        ok(buildJsonObject { put("phone", site.phones[userId]) })
    }
    route("PUT", "$SITE/profile/phone") { call ->
        val userId = requireUser(call)
        val phone = call.json["phone"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        when {
            phone.isEmpty() -> site.phones.remove(userId)
            !Regex("^\\+?[0-9][0-9 -]{4,19}$").matches(phone) -> throw MatrixError(400, "M_INVALID_PARAM", "Invalid phone number.")
            else -> site.phones[userId] = phone
        }
        ok(buildJsonObject { put("phone", site.phones[userId]) })
    }

    route("GET", "$SITE/recovery-key") { call ->
        val userId = requireFeature(call, "recovery_key_escrow")
        val (key, revision) = site.escrow[userId] ?: throw MatrixError(404, "M_NOT_FOUND", "No recovery key escrowed.")
        ok(buildJsonObject { put("recovery_key", key); put("revision", revision) })
    }
    route("PUT", "$SITE/recovery-key") { call ->
        val userId = requireFeature(call, "recovery_key_escrow")
        val key = call.json["recovery_key"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: throw MatrixError(400, "M_INVALID_PARAM", "recovery_key is required.")
        val expected = call.json["expected_revision"]?.jsonPrimitive?.longOrNull
            ?: throw MatrixError(400, "M_INVALID_PARAM", "expected_revision is required.")
        val current = site.escrow[userId]?.second ?: 0L
        if (expected != current) {
            throw MatrixError(409, "M_CONFLICT", "Stale revision.", buildJsonObject { put("current_revision", current) })
        }
        site.escrow[userId] = key to current + 1
        ok(buildJsonObject { put("revision", current + 1) })
    }

    route("POST", "$SITE/users/resolve") { call ->
        requireUser(call)
        val query = call.json["query"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        val account = accounts.values.firstOrNull { account ->
            account.userId == query || account.userId == "@$query:$serverName" ||
                account.displayName?.equals(query, ignoreCase = true) == true || site.phones[account.userId] == query
        } ?: throw MatrixError(404, "M_NOT_FOUND", "No user matches.")
        ok(buildJsonObject { put("user_id", account.userId); account.displayName?.let { put("display_name", it) } })
    }

    route("GET", "$SITE/customer-support") { call ->
        val userId = requireUser(call)
        val support = site.supportUserId
        ok(buildJsonObject {
            put("enabled", support != null)
            if (support != null) {
                put("support_user_id", support)
                put("room_id", site.supportRooms[userId])
            }
        })
    }
    route("POST", "$SITE/customer-support/room") { call ->
        val userId = requireUser(call)
        val support = site.supportUserId ?: throw MatrixError(403, "M_AUTO_RELEASE_FEATURE_DISABLED", "Customer support is off.")
        if (call.json["acknowledge_unencrypted"]?.jsonPrimitive?.booleanOrNull != true) {
            throw MatrixError(400, "M_INVALID_PARAM", "The support room is not encrypted; acknowledge_unencrypted is required.")
        }
        val roomId = site.supportRooms.getOrPut(userId) {
            createRoom(support, "Customer support", isDirect = true).also { it.members[userId] = "join" }.roomId
        }
        ok(buildJsonObject { put("room_id", roomId); put("support_user_id", support); put("is_encrypted", false); put("joined", true) })
    }

    route("GET", "$SITE/rooms/{}/invite_code") { call ->
        val (userId, room) = requireCodeRoom(call)
        val code = site.inviteCodes.values.firstOrNull { it.roomId == room.roomId && !it.revoked }
            ?: StubInviteCode(UUID.randomUUID().toString().replace("-", "").take(10), room.roomId, userId)
                .also { site.inviteCodes[it.code] = it }
        ok(buildJsonObject {
            put("code", code.code)
            put("join_url", "${(site.publicBaseUrl ?: baseUrl).trimEnd('/')}$SITE/join?code=${code.code}")
            put("shareable", true)
        })
    }
    route("DELETE", "$SITE/rooms/{}/invite_code") { call ->
        val (_, room) = requireCodeRoom(call)
        val code = site.inviteCodes.values.firstOrNull { it.roomId == room.roomId && !it.revoked }
            ?: throw MatrixError(404, "M_AUTO_RELEASE_INVITE_NOT_FOUND", "This room has no invite code.")
        code.revoked = true
        ok(buildJsonObject { put("revoked", true) })
    }
    route("GET", "$SITE/rooms/{}/invite_code/redemptions") { call ->
        val (_, room) = requireCodeRoom(call)
        ok(buildJsonObject {
            put("items", buildJsonArray {
                site.redemptions[room.roomId].orEmpty().forEach { (user, at) ->
                    add(buildJsonObject { put("user_id", user); put("joined_at", at.toString()) })
                }
            })
        })
    }

    route("POST", "$SITE/room_invite_code/{}") { call ->
        val userId = requireFeature(call, "room_qr")
        val code = call.pathParams[0].removeSuffix(":redeem")
        val now = System.currentTimeMillis()
        val failures = site.failedRedeems.getOrPut(userId) { mutableListOf() }.apply { removeAll { it <= now - 60_000 } }
        if (failures.size >= REDEEM_FAILURES_PER_MINUTE) {
            throw MatrixError(429, "M_LIMIT_EXCEEDED", "Too many attempts.", buildJsonObject { put("retry_after_ms", failures.first() + 60_000 - now) })
        }
        val invite = site.inviteCodes[code]?.takeIf { !it.revoked }
        val room = invite?.let { rooms[it.roomId] }
        if (invite == null || room == null) {
            failures += now
            throw MatrixError(404, "M_AUTO_RELEASE_INVITE_NOT_FOUND", "Unknown or revoked invite code.")
        }
        when {
            room.members[userId] == "join" -> return@route ok(buildJsonObject { put("room_id", room.roomId); put("joined", true); put("already_joined", true) })
            room.members[userId] == "ban" -> throw MatrixError(403, "M_AUTO_RELEASE_ROOM_BANNED", "You are banned from this room.")
            room.isDirect -> throw MatrixError(403, "M_AUTO_RELEASE_INVITE_FORBIDDEN", "Direct chats can't be joined with a code.")
            room.members[invite.createdBy] != "join" -> throw MatrixError(403, "M_AUTO_RELEASE_INVITER_INACTIVE", "The inviter has left this room.")
        }
        room.members[userId] = "join"
        site.redemptions.getOrPut(room.roomId) { mutableListOf() } += userId to Instant.ofEpochMilli(now)
        ok(buildJsonObject { put("room_id", room.roomId); put("joined", true); put("already_joined", false) })
    }

    route("GET", "$SITE/rooms/{}/members/{}/mute") { call ->
        val (_, room) = requireJoinedRoom(call)
        ok(muteStatus(room.roomId, call.pathParams[1]))
    }
    route("PUT", "$SITE/rooms/{}/members/{}/mute") { call ->
        val room = requireModerator(call)
        val target = call.pathParams[1]
        val duration = call.json["duration"]?.jsonPrimitive?.contentOrNull
        if (duration == null || duration !in MUTE_DURATIONS_MS) throw MatrixError(400, "M_INVALID_PARAM", "Unknown duration.")
        site.mutes[room.roomId to target] = MUTE_DURATIONS_MS[duration]?.let { System.currentTimeMillis() + it }
        ok(muteStatus(room.roomId, target))
    }
    route("DELETE", "$SITE/rooms/{}/members/{}/mute") { call ->
        val room = requireModerator(call)
        site.mutes.remove(room.roomId to call.pathParams[1])
        ok(muteStatus(room.roomId, call.pathParams[1]))
    }
}

/** The caller, once the named capability (`io.auto_release.NAME`) is on. */
private fun StubHomeserver.requireFeature(call: StubCall, name: String): String {
    val userId = requireUser(call)
    if (site.enabled["io.auto_release.$name"] != true) throw MatrixError(403, "M_AUTO_RELEASE_FEATURE_DISABLED", "This feature is disabled.")
    return userId
}

private fun StubHomeserver.requireJoinedRoom(call: StubCall, userId: String = requireUser(call)): Pair<String, StubRoom> {
    val room = rooms[call.pathParams[0]] ?: throw MatrixError(404, "M_NOT_FOUND", "Unknown room.")
    if (room.members[userId] != "join") throw MatrixError(403, "M_FORBIDDEN", "You are not in this room.")
    return userId to room
}

/** A joined room that can have an invite code: room QR on, and not a direct chat. */
private fun StubHomeserver.requireCodeRoom(call: StubCall): Pair<String, StubRoom> {
    val (userId, room) = requireJoinedRoom(call, requireFeature(call, "room_qr"))
    if (room.isDirect) throw MatrixError(403, "M_AUTO_RELEASE_INVITE_FORBIDDEN", "Direct chats have no invite code.")
    return userId to room
}

/** The room whose creator (its moderator here) is calling, with the target a member of it. */
private fun StubHomeserver.requireModerator(call: StubCall): StubRoom {
    val (userId, room) = requireJoinedRoom(call)
    if (room.creator != userId) throw MatrixError(403, "M_FORBIDDEN", "Only the room's moderator can mute members.")
    if (room.members[call.pathParams[1]] != "join") throw MatrixError(404, "M_NOT_FOUND", "Not a member of this room.")
    return room
}

private fun StubHomeserver.muteStatus(roomId: String, userId: String): JsonObject {
    val key = roomId to userId
    val expiresAt = site.mutes[key]
    if (key in site.mutes && expiresAt != null && expiresAt <= System.currentTimeMillis()) site.mutes.remove(key)
    return buildJsonObject {
        put("muted", key in site.mutes)
        put("expires_at_ms", site.mutes[key])
    }
}

private fun StubHomeserver.checkinStatus(userId: String, alreadyCheckedIn: Boolean?): JsonObject {
    val days = site.checkins[userId].orEmpty().toSortedMap()
    val today = LocalDate.now(site.timezone)
    var longest = 0
    var run = 0
    var previous: LocalDate? = null
    for (day in days.keys) {
        run = if (previous != null && previous.plusDays(1) == day) run + 1 else 1
        longest = maxOf(longest, run)
        previous = day
    }
    var current = 0
    var day = if (today in days) today else today.minusDays(1)
    while (day in days) {
        current++
        day = day.minusDays(1)
    }
    return buildJsonObject {
        put("today", today.toString())
        put("checked_in", today in days)
        put("already_checked_in", alreadyCheckedIn ?: (today in days))
        put("current_streak", current)
        put("longest_streak", longest)
        put("points_per_checkin", site.pointsPerCheckin)
        put("total_points", days.values.sum())
        put("history", JsonArray(days.entries.reversed().map { (date, points) -> buildJsonObject { put("date", date.toString()); put("points", points) } }))
    }
}
