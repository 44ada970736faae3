/*
 * Maps one argument to a result chosen by classId, so one class can serve as many small callbacks.
 * These cover semantics blocks, room id extractors, a pagination-status test, permission builders
 * and verification state-machine transitions. Branches that read obj cast it to the type they
 * expect, so an argument of the wrong type throws ClassCastException. Several branches ignore obj
 * entirely and return either Unit or a fixed state object.
 */
package io.element.android.features.space.impl.root

import androidx.camera.core.`CameraSelector$$ExternalSyntheticOutline0`
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.tracing.Trace
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import dagger.internal.Preconditions
import io.element.android.features.space.impl.settings.SpaceSettingsPermissions
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.StateEventType
import io.element.android.libraries.matrix.api.spaces.SpaceRoomList
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo
import kotlin.jvm.JvmClassMappingKt

// Shared implementation of several single-argument lambdas, selected by classId
class SpaceViewKtExternalSyntheticLambda38(
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (classId) {
            // Branches 0, 8 and 12 behave the same: they mark the receiver's semantics node as a
            // heading and return Unit.
            0 -> {
                val semantics = obj as SemanticsPropertyReceiver
                SemanticsPropertiesKt.heading(semantics)
                Unit
            }
            // Branches 1, 5, 11 and 20 ignore obj and return Unit.
            1 -> Unit
            // Branch 2 returns the raw roomId field, while branches 3 and 4 wrap that same field
            // in RoomId.
            2 -> {
                val info = obj as SelectRoomInfo
                info.roomId
            }
            3 -> {
                val info2 = obj as SelectRoomInfo
                RoomId(info2.roomId)
            }
            4 -> {
                val it = obj as SelectRoomInfo
                RoomId(it.roomId)
            }
            5 -> Unit
            6 -> {
                val paginationStatus = obj as SpaceRoomList.PaginationStatus
                // An Idle status answers through its hasMoreToLoad field, and the Loading object
                // always yields true.
                when {
                    paginationStatus is SpaceRoomList.PaginationStatus.Idle -> paginationStatus.hasMoreToLoad
                    paginationStatus == SpaceRoomList.PaginationStatus.Loading -> true
                    else -> {
                        `DecodeUtils$$ExternalSyntheticBUOutline0`.m()
                        null
                    }
                }
            }
            7 -> {
                val permissions = obj as RustRoomPermissions
                // Combines the settings permissions with a flag that is true when the user may
                // send either SpaceChild or SpaceParent state. Because || short-circuits,
                // SpaceParent is checked only when SpaceChild is denied; for example, SpaceChild
                // allowed gives true without a second query.
                SpacePermissions(
                    SpaceSettingsPermissions(
                        Trace.roomDetailsEditPermissions(permissions),
                        permissions.canOwnUserSendState(StateEventType.RoomPowerLevels),
                        Preconditions.securityAndPrivacyPermissions(permissions),
                    ),
                    permissions.canOwnUserSendState(StateEventType.SpaceChild) || permissions.canOwnUserSendState(StateEventType.SpaceParent),
                )
            }
            8 -> {
                val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
                SemanticsPropertiesKt.heading(semanticsPropertyReceiver)
                Unit
            }
            9 -> {
                val permissions2 = obj as RustRoomPermissions
                // Builds the same SpaceSettingsPermissions as branch 7, from the same three
                // inputs, but without the space-child flag.
                SpaceSettingsPermissions(
                    Trace.roomDetailsEditPermissions(permissions2),
                    permissions2.canOwnUserSendState(StateEventType.RoomPowerLevels),
                    Preconditions.securityAndPrivacyPermissions(permissions2),
                )
            }
            10 -> throw `CameraSelector$$ExternalSyntheticOutline0`.m_2(obj)
            11 -> Unit
            12 -> {
                val semantics4 = obj as SemanticsPropertyReceiver
                SemanticsPropertiesKt.heading(semantics4)
                Unit
            }
            13 -> {
                // Branches 13 to 19 ignore obj. Each passes a fixed
                // IncomingVerificationStateMachine state through andLogStateChange and returns
                // that same state. Branches 15 and 18 both give Canceled, 16 and 19 both give
                // Failure, and 17 builds Initial with true.
                val acceptingIncomingVerification = IncomingVerificationStateMachine.State.AcceptingIncomingVerification
                JvmClassMappingKt.andLogStateChange(acceptingIncomingVerification)
                acceptingIncomingVerification
            }
            14 -> {
                val completed = IncomingVerificationStateMachine.State.Completed
                JvmClassMappingKt.andLogStateChange(completed)
                completed
            }
            15 -> {
                val canceled = IncomingVerificationStateMachine.State.Canceled
                JvmClassMappingKt.andLogStateChange(canceled)
                canceled
            }
            16 -> {
                val failure = IncomingVerificationStateMachine.State.Failure
                JvmClassMappingKt.andLogStateChange(failure)
                failure
            }
            17 -> {
                val initial = IncomingVerificationStateMachine.State.Initial(true)
                JvmClassMappingKt.andLogStateChange(initial)
                initial
            }
            18 -> {
                val canceled2 = IncomingVerificationStateMachine.State.Canceled
                JvmClassMappingKt.andLogStateChange(canceled2)
                canceled2
            }
            19 -> {
                val failure2 = IncomingVerificationStateMachine.State.Failure
                JvmClassMappingKt.andLogStateChange(failure2)
                failure2
            }
            20 -> Unit
            21 -> {
                // Branches 21 to 28 do the same for OutgoingVerificationStateMachine states; 21
                // and 28 both give Canceled.
                val canceled3 = OutgoingVerificationStateMachine.State.Canceled
                JvmClassMappingKt.andLogStateChange(canceled3)
                canceled3
            }
            22 -> {
                val verificationRequestAccepted = OutgoingVerificationStateMachine.State.VerificationRequestAccepted
                JvmClassMappingKt.andLogStateChange(verificationRequestAccepted)
                verificationRequestAccepted
            }
            23 -> {
                val startingSasVerification = OutgoingVerificationStateMachine.State.StartingSasVerification
                JvmClassMappingKt.andLogStateChange(startingSasVerification)
                startingSasVerification
            }
            24 -> {
                val initial2 = OutgoingVerificationStateMachine.State.Initial
                JvmClassMappingKt.andLogStateChange(initial2)
                initial2
            }
            25 -> {
                val completed2 = OutgoingVerificationStateMachine.State.Completed
                JvmClassMappingKt.andLogStateChange(completed2)
                completed2
            }
            26 -> {
                val sasVerificationStarted = OutgoingVerificationStateMachine.State.SasVerificationStarted
                JvmClassMappingKt.andLogStateChange(sasVerificationStarted)
                sasVerificationStarted
            }
            // Exit is the only verification state in this class that is returned without passing
            // through andLogStateChange.
            27 -> OutgoingVerificationStateMachine.State.Exit
            28 -> {
                val canceled4 = OutgoingVerificationStateMachine.State.Canceled
                JvmClassMappingKt.andLogStateChange(canceled4)
                canceled4
            }
            else -> {
                val canceled5 = OutgoingVerificationStateMachine.State.Canceled
                JvmClassMappingKt.andLogStateChange(canceled5)
                canceled5
            }
        }
    }
}
