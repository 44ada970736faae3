/*
 * Click callback that hands a room member to the stored function: just its userId when caseId is
 * 0, otherwise the whole member.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.libraries.matrix.api.room.RoomMember

class RoomDetailsViewLambda39(private val function: (Any) -> Unit, private val member: RoomMember, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            0 -> function(member.userId)
            else -> function(member)
        }
    }
}
