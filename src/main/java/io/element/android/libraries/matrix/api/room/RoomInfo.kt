package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId

/**
 * What the app knows of a room: its id, its name if it has one, and whether it is a direct chat.
 */
data class RoomInfo(val id: RoomId, val name: String?, val isDm: Boolean)
