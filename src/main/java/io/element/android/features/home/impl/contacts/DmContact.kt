package io.element.android.features.home.impl.contacts

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * A user the session has a direct chat with, and that chat's room.
 */
data class DmContact(
    val user: MatrixUser,
    val roomId: RoomId,
)
