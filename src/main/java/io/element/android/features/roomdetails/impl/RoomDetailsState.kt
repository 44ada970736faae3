/*
 * The snapshot the room details view draws, with the sink for its events.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.libraries.matrix.api.room.RoomInfo

data class RoomDetailsState(
    val roomInfo: RoomInfo,
    val roomInviteDetails: RoomInviteDetailsState,
    val eventSink: (RoomDetailsEvent) -> Unit,
)
