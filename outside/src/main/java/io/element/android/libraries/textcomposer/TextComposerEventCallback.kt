/*
 * Turns a numeric selector into one fixed value and hands it to a single handler whenever the
 * instance is called as a no-argument callback. The selector and the handler are fixed at
 * construction, so repeated calls on one instance pass the same value each time. The handler gets
 * that value typed as Any? and has to narrow it to the event, call intent, flag or list it
 * expects.
 */
package io.element.android.libraries.textcomposer

import io.element.android.features.roomdetails.impl.RoomDetailsEvent
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationViewEvent
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationViewEvent
import io.element.android.libraries.matrix.api.notification.CallIntent
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent

/**
 * Shared callback that forwards a fixed event, selected by [classId], to [function].
 */
class TextComposerEventCallback(
    private val classId: Int,
    private val function: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Built on every call, but read only by selectors 21 and 22, which both pass this empty
        // list.
        val idArray = emptyList<Any>()
        // Any selector outside 0 to 22, for example 23 or -1, reaches the final branch and passes
        // VoiceMessagePlayerEvent.Pause.
        when (classId) {
            0 -> function(VoiceMessagePlayerEvent.Play)
            1 -> function(RoomDetailsEvent.HideRevokeRoomInviteConfirmation)
            2 -> function(RoomDetailsEvent.ShowRevokeRoomInviteConfirmation)
            3 -> function(RoomDetailsEvent.CloseRoomInviteDetails)
            4 -> function("")
            5 -> function(CallIntent.AUDIO)
            6 -> function(CallIntent.VIDEO)
            7 -> function(IncomingVerificationViewEvent.ConfirmVerification)
            8 -> function(IncomingVerificationViewEvent.DeclineVerification)
            9 -> function(IncomingVerificationViewEvent.StartVerification)
            10 -> function(IncomingVerificationViewEvent.IgnoreVerification)
            11 -> function(IncomingVerificationViewEvent.GoBack)
            12 -> function(OutgoingVerificationViewEvent.StartSasVerification)
            13 -> function(OutgoingVerificationViewEvent.RequestVerification)
            14 -> function(OutgoingVerificationViewEvent.ConfirmVerification)
            15 -> function(OutgoingVerificationViewEvent.DeclineVerification)
            // Selectors 16 and 17 both pass false, and selectors 18 to 20 all pass null.
            16 -> function(false)
            17 -> function(false)
            18 -> function(null)
            19 -> function(null)
            20 -> function(null)
            21 -> function(idArray)
            22 -> function(idArray)
            else -> function(VoiceMessagePlayerEvent.Pause)
        }
    }
}
