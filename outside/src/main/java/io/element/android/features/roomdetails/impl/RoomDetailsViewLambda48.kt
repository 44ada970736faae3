/*
 * Click callback that passes the stored string to the stored function. caseId 1 first wraps it in
 * LeaveRoomEvent.LeaveRoom with false.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.features.leaveroom.api.LeaveRoomEvent

class RoomDetailsViewLambda48(private val caseId: Int, private val value: String, private val function: ((Any) -> Unit)?) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            // Cases 0 to 6 throw NullPointerException when function is null; only the else branch
            // skips the call instead.
            0 -> function!!(value)
            1 -> function!!(LeaveRoomEvent.LeaveRoom(value, false))
            2 -> function!!(value)
            3 -> function!!(value)
            4 -> function!!(value)
            5 -> function!!(value)
            6 -> function!!(value)
            else -> function?.invoke(value)
        }
    }
}
