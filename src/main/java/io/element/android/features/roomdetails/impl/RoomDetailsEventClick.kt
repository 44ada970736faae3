/*
 * Click handler that sends one fixed RoomDetailsEvent to state.eventSink, chosen by caseId. The
 * cases are leave room, mark read or unread, unmute or mute, open invite details, and, for any
 * other value, retry the invite code.
 */
package io.element.android.features.roomdetails.impl

class RoomDetailsEventClick(private val state: RoomDetailsState, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            // The true flag passed to LeaveRoom is the only case here that carries an argument.
            0 -> state.eventSink(RoomDetailsEvent.LeaveRoom(true))
            1 -> state.eventSink(RoomDetailsEvent.MarkAsRead)
            2 -> state.eventSink(RoomDetailsEvent.MarkAsUnread)
            3 -> state.eventSink(RoomDetailsEvent.UnmuteNotification)
            4 -> state.eventSink(RoomDetailsEvent.MuteNotification)
            5 -> state.eventSink(RoomDetailsEvent.OpenRoomInviteDetails)
            else -> state.eventSink(RoomDetailsEvent.RetryRoomInviteCode)
        }
    }
}
