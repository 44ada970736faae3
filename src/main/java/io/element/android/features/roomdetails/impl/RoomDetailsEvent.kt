package io.element.android.features.roomdetails.impl

/**
 * What the room details screen asks its presenter to do. The invite-code events are the
 * `RoomDetailsEvent$Name` Java classes; the companion names their instances as Kotlin callers do.
 * LeaveRoom, MarkAsRead/MarkAsUnread and Mute/UnmuteNotification belong to features that are not
 * in this tree: the screen doesn't send them.
 */
interface RoomDetailsEvent {
    data class LeaveRoom(val needsConfirmation: Boolean) : RoomDetailsEvent
    data object MarkAsRead : RoomDetailsEvent
    data object MarkAsUnread : RoomDetailsEvent
    data object MuteNotification : RoomDetailsEvent
    data object UnmuteNotification : RoomDetailsEvent

    companion object {
        val OpenRoomInviteDetails: RoomDetailsEvent get() = `RoomDetailsEvent$OpenRoomInviteDetails`.INSTANCE
        val CloseRoomInviteDetails: RoomDetailsEvent get() = `RoomDetailsEvent$CloseRoomInviteDetails`.INSTANCE
        val RetryRoomInviteCode: RoomDetailsEvent get() = `RoomDetailsEvent$RetryRoomInviteCode`.INSTANCE
        val RetryRoomInviteRedemptions: RoomDetailsEvent get() = `RoomDetailsEvent$RetryRoomInviteRedemptions`.INSTANCE
        val ShowRevokeRoomInviteConfirmation: RoomDetailsEvent get() = `RoomDetailsEvent$ShowRevokeRoomInviteConfirmation`.INSTANCE
        val HideRevokeRoomInviteConfirmation: RoomDetailsEvent get() = `RoomDetailsEvent$HideRevokeRoomInviteConfirmation`.INSTANCE
        val RevokeRoomInviteCode: RoomDetailsEvent get() = `RoomDetailsEvent$RevokeRoomInviteCode`.INSTANCE
    }
}
