package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import java.util.Optional

/**
 * The client of one signed-in session.
 */
interface MatrixClient {
    val sessionId: SessionId

    /** The room that [roomAlias] names, or empty when no room has it. */
    suspend fun resolveRoomAlias(roomAlias: RoomAlias): Result<Optional<ResolvedRoomAlias>>
}
