package io.element.android.libraries.matrix.api.room.alias

import io.element.android.libraries.matrix.api.core.RoomId

/**
 * The room that an alias names, and the servers that can join the user to it.
 */
data class ResolvedRoomAlias(
    val roomId: RoomId,
    val servers: List<String>,
)
