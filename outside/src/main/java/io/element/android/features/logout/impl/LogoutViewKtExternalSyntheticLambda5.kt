/*
 * Captures up to three object arguments, an Int and a branch selector, then, when invoked, calls
 * one of thirty composable functions picked by classId. Each constructor decides which argument
 * lands in first, second or third. Some constructors hardcode classId and others take it from the
 * caller, so the constructor used and the classId must agree with the slot order that branch reads
 * back. invoke casts the slots to the target's parameter types, passes p1 as the GapComposer and
 * builds the flags argument from intValue through EffectsKt.updateChangedFlags. All fields are
 * vals, so one instance can be invoked repeatedly with the same captured arguments.
 */
package io.element.android.features.logout.impl

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.IntSizeKt
import androidx.tracing.Trace
import androidx.work.ListenableFutureKt

import coil3.decode.ImageSourceKt

import dagger.internal.Preconditions

import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeState
import io.element.android.features.location.impl.share.ShareLocationState
import io.element.android.features.location.impl.share.ShareLocationViewKt
import io.element.android.features.location.impl.show.ShowLocationState
import io.element.android.features.location.impl.show.ShowLocationViewKt
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinState
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinViewKt
import io.element.android.features.lockscreen.impl.unlock.keypad.PinKeypadKt
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordState
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordViewKt
import io.element.android.features.login.impl.screens.register.RegisterState
import io.element.android.features.login.impl.screens.register.RegisterViewKt
import io.element.android.features.messages.impl.attachments.preview.AttachmentMediaInfoKt
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewState
import io.element.android.features.messages.impl.crypto.identity.IdentityChangeState
import io.element.android.features.messages.impl.link.LinkState
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState.Visible
import io.element.android.features.messages.impl.report.ReportMessageState
import io.element.android.features.messages.impl.report.ReportMessageViewKt
import io.element.android.features.messages.impl.timeline.components.CallMenuItemKt
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetKt
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetState
import io.element.android.features.messages.impl.timeline.model.TimelineItem.Event
import io.element.android.features.messages.impl.timeline.model.event.RtcNotificationState.Active
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent.Mode.Live
import io.element.android.features.preferences.impl.advanced.AdvancedSettingsViewKt
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsState
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersState
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersViewKt
import io.element.android.features.preferences.impl.password.PasswordChangeState
import io.element.android.features.preferences.impl.root.PreferencesRootState
import io.element.android.features.preferences.impl.root.PreferencesRootViewKt
import io.element.android.features.roomcall.api.RoomCallState
import io.element.android.features.roomcall.api.RoomCallState.StandBy
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

import org.maplibre.compose.camera.CameraState

import retrofit2.`OkHttpCall$1`

// Shared recomposition callback: classId selects which composable gets invoked again.
public final class LogoutViewKtExternalSyntheticLambda5 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own branch, and any other value
     * reaches the else branch.
     */
    val classId: Int
    /**
     * Usually the caller's changed mask, which invoke ORs with 1. For classId 12 it holds defaults
     * instead, and for classId 24 it holds the composable's own Int argument.
     */
    val intValue: Int
    /**
     * Primary argument slot, usually a state object. What it holds, like second and third, depends
     * on classId.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(value: Int, function: Function1<*, *>, function1: Function0<*>, modifier: Modifier, changed: Int) {
        // Stores value rather than changed in intValue, and the changed parameter is not kept.
        // Branch 24 passes intValue as the first argument of LiveLocationUpdatesSection and uses a
        // fixed 1 for the flags.
        classId = 24
        intValue = value
        first = function
        second = function1
        third = modifier
    }

    constructor(instance: ColumnScopeInstance, state: LogoutState, function: Function0<*>, changed: Int) {
        // Hardcodes classId 10 and puts the ColumnScopeInstance in third, which branch 10 passes
        // first as the receiver of Buttons, ahead of the state from first.
        classId = 10
        third = instance
        first = state
        second = function
        intValue = changed
    }

    constructor(state: AttachmentsPreviewState, call: `OkHttpCall$1`, modifier: Modifier, changed: Int, defaults: Int) {
        // Keeps defaults in intValue and drops changed, so branch 12 can append intValue as the
        // trailing defaults argument of AttachmentsPreviewView.
        classId = 12
        first = state
        second = call
        third = modifier
        intValue = defaults
    }

    constructor(visible: Visible, function: Function1<*, *>, function1: Function0<*>, changed: Int) {
        // Puts the Function1 in third and the Function0 in second, the order branch 15 reads back
        // when calling PinnedMessagesBannerRow.
        classId = 15
        first = visible
        third = function
        second = function1
        intValue = changed
    }

    constructor(target: Any?, callback: Any?, modifier: Modifier, changed: Int, classId: Int) {
        // Caller-chosen classId with target in first, callback in second and a Modifier in third.
        // This suits branches that read a Modifier from third, such as 0 for LogoutView or 17 for
        // ReportMessageView.
        this.classId = classId
        first = target
        second = callback
        third = modifier
        intValue = changed
    }

    constructor(target: Any?, extra: Any?, function: Function0<*>, changed: Int, classId: Int) {
        // Takes extra before the Function0 in the parameter list but stores it in third, with the
        // Function0 in second. This fits branches 2, 23, 28 and the else branch, which read a
        // non-Modifier value from third and a Function0 from second.
        this.classId = classId
        first = target
        third = extra
        second = function
        intValue = changed
    }

    constructor(function: Function0<*>, modifier: Modifier, content: ComposableLambdaImpl, changed: Int) {
        // Stores the ComposableLambdaImpl in first even though it is the third argument of
        // PinKeypadButton. Branch 6 reads the slots back in the order second, third, first.
        classId = 6
        second = function
        third = modifier
        first = content
        intValue = changed
    }

    /**
     * Each as cast checks only the class at run time. An instance whose slots don't match its
     * branch fails with ClassCastException when invoked, and p1 must be a GapComposer in every
     * branch. Every branch ends with Unit, so invoke always returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                // intValue or 1 sets the lowest bit before updateChangedFlags. For example, a
                // changed mask of 6 becomes 7, and a mask of 0 becomes 1.
                LogoutViewKt.LogoutView(first as LogoutState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            1 -> {
                ImageSourceKt.ScanQrCodeView(first as ScanQrCodeState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            2 -> {
                // Unlike most branches, first holds a CameraState and third holds the
                // ShareLocationState, and no Modifier is passed.
                ShareLocationViewKt.BottomSheetContent(first as CameraState, third as ShareLocationState, second as Function0<Unit>, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            3 -> {
                ShareLocationViewKt.ShareLocationView(first as ShareLocationState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            4 -> {
                ShowLocationViewKt.ShowLocationView(first as ShowLocationState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            5 -> {
                SetupPinViewKt.SetupPinView(first as SetupPinState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            6 -> {
                PinKeypadKt.PinKeypadButton(second as Function0<Unit>, third as Modifier, first as ComposableLambdaImpl, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            7 -> {
                LoginPasswordViewKt.LoginPasswordView(first as LoginPasswordState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            8 -> {
                RegisterViewKt.RegisterView(first as RegisterState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            9 -> {
                LogoutViewKt.AccountDeactivationView(first as AccountDeactivationState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            10 -> {
                LogoutViewKt.Buttons(third as ColumnScopeInstance, first as LogoutState, second as Function0<Unit>, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            11 -> {
                AttachmentMediaInfoKt.AttachmentsPreviewBottomActions(first as AttachmentsPreviewState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            12 -> {
                // The flags argument is built from the constant 1 here, and intValue is appended
                // as a sixth argument rather than folded into the flags.
                AttachmentMediaInfoKt.AttachmentsPreviewView(first as AttachmentsPreviewState, second as `OkHttpCall$1`, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(1), intValue)
                Unit
            }
            13 -> {
                // second must be a Function2 here, not the Function0 most branches take.
                DensityKt.IdentityChangeStateView(first as IdentityChangeState, second as Function2<Any?, Any?, Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            14 -> {
                // Only the Function1 part of this cast is checked. A Function1 expecting another
                // parameter type fails only when LinkView calls it with a String.
                Trace.LinkView(first as LinkState, second as Function1<String, Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            15 -> {
                IntSizeKt.PinnedMessagesBannerRow(first as Visible, third as Function1<Any?, Unit>, second as Function0<Unit>, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            16 -> {
                // Casts first to PinnedMessagesBannerState, while branch 15 needs the narrower
                // Visible type in the same slot.
                IntSizeKt.ViewAllButton(first as PinnedMessagesBannerState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            17 -> {
                ReportMessageViewKt.ReportMessageView(first as ReportMessageState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            18 -> {
                // Neither slot holds a callback in this branch: second is the Active notification
                // state and third is the Modifier.
                CallMenuItemKt.GroupCallBody(first as Event, second as Active, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            19 -> {
                CallMenuItemKt.CallMenuItem(first as RoomCallState, second as Function1<Any?, Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            20 -> {
                CallMenuItemKt.StandByCallMenuItem(first as StandBy, second as Function1<Any?, Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            21 -> {
                TimelineItemFileViewKt.LiveLocationOverlay(first as Live, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            22 -> {
                ReadReceiptBottomSheetKt.ReadReceiptBottomSheet(first as ReadReceiptBottomSheetState, second as Function1<Any?, Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            23 -> {
                // Reads the Function1 over VideoCompressionPreset from third and the Function0
                // from second, matching the slot order of the extra-argument constructor.
                AdvancedSettingsViewKt.VideoQualitySelectorDialog(first as VideoCompressionPreset, third as Function1<VideoCompressionPreset, Unit>, second as Function0<Unit>, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            24 -> {
                // intValue goes in as the first argument, and the flags come from the constant 1
                // because the constructor did not store a changed mask.
                AdvancedSettingsViewKt.LiveLocationUpdatesSection(intValue, first as Function1<Any?, Unit>, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(1))
                Unit
            }
            25 -> {
                Preconditions.AnalyticsSettingsView(first as AnalyticsSettingsState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            26 -> {
                BlockedUsersViewKt.BlockedUsersView(first as BlockedUsersState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            27 -> {
                ListenableFutureKt.PasswordChangeView(first as PasswordChangeState, second as Function0<Unit>, third as Modifier, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            28 -> {
                // third must be a String here; Footer receives it between the scope from first and
                // the Function0 from second.
                PreferencesRootViewKt.Footer(first as ColumnScopeInstance, third as String, second as Function0<Unit>, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
            else -> {
                // Any classId not matched above, including negative values or values above 28,
                // lands here. A mismatched selector therefore ends either in a ClassCastException
                // or in a call to MultiAccountSection.
                PreferencesRootViewKt.MultiAccountSection(first as ColumnScopeInstance, third as PreferencesRootState, second as Function0<Unit>, p1 as GapComposer, EffectsKt.updateChangedFlags(intValue or 1))
                Unit
            }
        }
    }
}
