/*
 * Renders one of twenty-one composable bodies from a single Function2, with classId picking the
 * branch. first and second hold that branch's two inputs and flag holds its boolean. invoke
 * receives the Composer as p1 and, in the branches that read it, the changed-flags Int as p2. Most
 * branches cast their inputs and forward them, with flag, to one composable function. Cases 0, 8,
 * 12, 16 and 18 do their work inline: they ask the composer whether to run or skip, cache lambdas
 * in remember slots keyed on their inputs, and then emit the content.
 */
package io.element.android.appnav

import android.content.Context
import android.text.format.Formatter
import android.view.View

import androidx.camera.core.AspectRatio
import androidx.camera.core.Logger
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.`SliderDefaults$$ExternalSyntheticLambda5`
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda3`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.IntSizeKt

import app.cash.molecule.`MoleculeKt$$ExternalSyntheticLambda1`

import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda0`

import info.birdchat.app.R

import io.element.android.features.call.impl.ui.CallScreenViewKtLambda9
import io.element.android.features.home.impl.components.HomeTopBarKt
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.joinroom.impl.ContentState
import io.element.android.features.joinroom.impl.JoinRoomViewKt
import io.element.android.features.lockscreen.impl.unlock.PinUnlockState
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordState
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordViewKt
import io.element.android.features.login.impl.screens.register.RegisterState
import io.element.android.features.login.impl.screens.register.RegisterViewKt
import io.element.android.features.logout.impl.LogoutNodeViewAction
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListNode
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListState
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryViewKt
import io.element.android.features.messages.impl.timeline.model.AggregatedReaction
import io.element.android.features.networkmonitor.api.ui.ConnectivityIndicatorKt
import io.element.android.features.qrscan.impl.QrScannerViewKtLambda7
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordState
import io.element.android.features.space.impl.addroom.AddRoomToSpaceViewKt
import io.element.android.features.space.impl.leave.LeaveSpaceViewKt
import io.element.android.features.space.impl.leave.SelectableSpaceRoom
import io.element.android.features.space.impl.root.SpaceViewKt
import io.element.android.features.space.impl.root.SpaceViewKtLambda38
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.appupdate.api.UpdateCandidate
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.BadgeKt
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarSize
import io.element.android.libraries.designsystem.components.preferences.PreferenceRowKt
import io.element.android.libraries.designsystem.theme.components.ButtonSize
import io.element.android.libraries.designsystem.theme.components.ButtonStyle
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.sitefeature.CheckinStatus
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo

import kotlin.ExceptionsKt

// Several composable lambdas share this class; classId selects which body runs.
class AppUpdateHostLambda17 : Function2<Any?, Any?, Unit> {
    /**
     * Branch selector read once at the start of invoke; 0 through 19 each pick their own case, and
     * any other value falls into the button preview branch.
     */
    val classId: Int
    /**
     * Boolean handed to whichever composable the branch calls; cases 0, 12, 16 and 18 also use it
     * for inline decisions, and case 8 uses it as a remember key.
     */
    val flag: Boolean
    /**
     * Untyped inputs that each branch casts to the types it expects. If the constructor was given
     * values that don't match the chosen classId, the cast throws ClassCastException inside invoke
     * rather than at construction.
     */
    val first: Any?
    val second: Any?

    constructor(flag: Boolean, vertical: Arrangement.Vertical, function: Function1<*, *>) {
        // Fixes classId to 18, the branch that expects an Arrangement.Vertical in first and a
        // one-argument function in second.
        this.classId = 18
        this.flag = flag
        this.first = vertical
        this.second = function
    }

    /**
     * The constructors that take classId as an argument differ only in parameter order, and the
     * Int named ignored is never stored.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, ignored: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.flag = flag
    }

    constructor(first: Any?, flag: Boolean, second: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
    }

    constructor(first: Any?, flag: Boolean, second: Any?, ignored: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
    }

    constructor(first: Any?, second: Any?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.flag = flag
    }

    constructor(flag: Boolean, modifier: Modifier, function: Function3<*, *, *, *>, ignored: Int) {
        // Fixes classId to 10, whose branch casts first to Modifier and second to a three-argument
        // function before calling ConnectivityIndicatorContainer.
        this.classId = 10
        this.flag = flag
        this.first = modifier
        this.second = function
    }

    /**
     * Takes the Composer as p1 and, for the branches that check skipping, the changed-flags Int as
     * p2, then runs the branch chosen by classId. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        val classId: Int = this.classId
        val companion: Modifier = Modifier
        // The value 8.0f is used only as the horizontal padding in case 18 when flag is false;
        // case 16 passes its own literal.
        val shape: Float = 8.0f
        // Composer.Empty marks a remember slot that has never been written, so each remember block
        // below compares against it to decide whether to build its lambda.
        val empty: Any = Composer.Empty
        val falseFlag: Boolean = false
        val trueFlag: Boolean = true
        val flag: Boolean = this.flag
        val unitInstance: Unit = Unit
        val second: Any? = this.second
        val first: Any? = this.first
        when (classId) {
            0 -> {
                val state: AppUpdateState = first as AppUpdateState
                val context: Context = second as Context
                val currentComposer: GapComposer = p1 as GapComposer
                val changedFlags: Int = p2 as Int
                // shouldExecute decides whether this body runs. With changedFlags 2, the second
                // argument is false and a skip is allowed; with 3, it is true. When it returns
                // false, skipToGroupEnd keeps the earlier output.
                if (currentComposer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val formatArgs: Array<Any?> = arrayOfNulls<Any?>(1)
                    // Casting to Available means this branch must only be created while the update
                    // state is Available; any other state throws here.
                    val updateCandidate: UpdateCandidate = (state as AppUpdateState.Available).candidate
                    formatArgs[0] = updateCandidate.manifest.latest.versionName
                    val versionText: String = DensityKt.stringResource(R.string.screen_app_update_version, formatArgs, currentComposer)
                    // Formats the artifact size in bytes as a short localized string for the given
                    // Context.
                    val shortFileSize: String = Formatter.formatShortFileSize(context, updateCandidate.artifact.size)
                    val releaseNotes: String = updateCandidate.manifest.latest.releaseNotes
                    val meteredNotice: String
                    // When flag is true, two newlines and the metered notice are appended after
                    // the release notes; otherwise nothing is added.
                    if (flag) {
                        // Both branches open and close a replace group with different keys, so the
                        // composer can tell the two shapes apart when flag changes between
                        // recompositions.
                        currentComposer.startReplaceGroup(-2116439324)
                        meteredNotice = "\n\n" + DensityKt.stringResource(R.string.screen_app_update_metered_notice, currentComposer)
                        currentComposer.end(false)
                    } else {
                        currentComposer.startReplaceGroup(-1185040164)
                        currentComposer.end(false)
                        meteredNotice = ""
                    }
                    // Example: version text V, size S, notes N and flag false give the text V,
                    // newline, S, newline, N. With flag true, a blank line and the metered notice
                    // follow N.
                    TextKt.Text_7emL0lc(
                        versionText + "\n" + shortFileSize + "\n" + releaseNotes + meteredNotice,
                        null,
                        0L,
                        null,
                        null,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        currentComposer,
                        0,
                        0,
                        4094
                    )
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return unitInstance
            }
            1 -> {
                val segmentedButtonDefaults: SegmentedButtonDefaults = first as SegmentedButtonDefaults
                val function: (Any?, Any?) -> Unit = second as (Any?, Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Forwards flag and second's two-argument function to Icon with a fixed
                // changed-flags value; p2 is not read in this branch.
                io.element.android.libraries.designsystem.theme.components.Icon(EffectsKt.updateChangedFlags(3073), currentComposer, function, flag)
                return unitInstance
            }
            2 -> {
                val checkinStatus: CheckinStatus = first as CheckinStatus
                val function: (Any?) -> Unit = second as (Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Like most short branches, this ignores p2 and passes a fixed value through
                // updateChangedFlags instead.
                HomeTopBarKt.CalendarContent(checkinStatus, flag, function, currentComposer, EffectsKt.updateChangedFlags(9))
                return unitInstance
            }
            3 -> {
                val roomListRoomSummary: RoomListRoomSummary = first as RoomListRoomSummary
                val modifier: Modifier = second as Modifier
                val currentComposer: GapComposer = p1 as GapComposer
                // Shows the room summary with flag, using the Modifier from second.
                HomeTopBarKt.MessagePreviewAndIndicatorRow(roomListRoomSummary, flag, modifier, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            4 -> {
                val contentState: ContentState = first as ContentState
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the join-room content state, flag and the click callback to the top bar.
                JoinRoomViewKt.JoinRoomTopBar(contentState, flag, function, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            5 -> {
                val pinUnlockState: PinUnlockState = first as PinUnlockState
                val modifier: Modifier = second as Modifier
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the PIN unlock state, flag and the Modifier to PinUnlockHeader.
                AspectRatio.PinUnlockHeader(pinUnlockState, flag, modifier, currentComposer, EffectsKt.updateChangedFlags(393))
                return unitInstance
            }
            6 -> {
                val loginPasswordState: LoginPasswordState = first as LoginPasswordState
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                LoginPasswordViewKt.LoginForm(loginPasswordState, flag, function, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            7 -> {
                val registerState: RegisterState = first as RegisterState
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                RegisterViewKt.RegisterForm(registerState, flag, function, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            8 -> {
                val node: PinnedMessagesListNode = first as PinnedMessagesListNode
                val modifier: Modifier = second as Modifier
                val currentComposer: GapComposer = p1 as GapComposer
                val changedFlags: Int = p2 as Int
                if (currentComposer.shouldExecute(changedFlags and 1, if ((changedFlags and 3) != 2) true else falseFlag)) {
                    // LocalContext and LocalView are read from the composition so the copy
                    // callback below can act on the current Context and View.
                    val context: Context = currentComposer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    val copiedMessage: String = DensityKt.stringResource(R.string.common_copied_to_clipboard, currentComposer)
                    val view: View = currentComposer.consume(AndroidCompositionLocals_androidKt.LocalView) as View
                    // Runs the node's presenter inside this composition to get the state that is
                    // passed to PinnedMessagesListView.
                    val state: PinnedMessagesListState = node.presenter.present(8, currentComposer)

                    // Six remember blocks follow. Each reads the next slot, so their order must
                    // stay fixed across recompositions. Each rebuilds its lambda only when one of
                    // its keys changed or the slot is still Empty.
                    val nodeChanged: Boolean = currentComposer.changed(node)
                    var rememberedValue: Any? = currentComposer.rememberedValue()
                    if (nodeChanged || rememberedValue == empty) {
                        // Bound reference to the node's navigateUp method, rebuilt only when the
                        // node changes.
                        val navigateUpFn = LogoutNodeViewAction(0, node, PinnedMessagesListNode::class.java, "navigateUp", "navigateUp()V", 0, 21)
                        currentComposer.updateRememberedValue(navigateUpFn)
                        rememberedValue = navigateUpFn
                    }
                    val navigateUp: () -> Unit = rememberedValue as () -> Unit

                    // Keyed on both node and flag, so toggling flag rebuilds this callback.
                    val sliderChanged: Boolean = currentComposer.changed(node) or currentComposer.changed(flag)
                    var rememberedValue2: Any? = currentComposer.rememberedValue()
                    if (sliderChanged || rememberedValue2 == empty) {
                        rememberedValue2 = `SliderKt$$ExternalSyntheticLambda3`(node, flag, 4)
                        currentComposer.updateRememberedValue(rememberedValue2)
                    }
                    val sliderAction: (Any?) -> Unit = rememberedValue2 as (Any?) -> Unit

                    // Also keyed on node and flag; it is built third but passed last to
                    // PinnedMessagesListView.
                    val sliderDefaultsChanged: Boolean = currentComposer.changed(node) or currentComposer.changed(flag)
                    var rememberedValue3: Any? = currentComposer.rememberedValue()
                    if (sliderDefaultsChanged || rememberedValue3 == empty) {
                        rememberedValue3 = `SliderDefaults$$ExternalSyntheticLambda5`(node, flag, 11)
                        currentComposer.updateRememberedValue(rememberedValue3)
                    }
                    val sliderDefaultsAction: (Any?, Any?) -> Unit = rememberedValue3 as (Any?, Any?) -> Unit

                    // Keyed on the node alone.
                    val callScreenChanged: Boolean = currentComposer.changed(node)
                    var rememberedValue4: Any? = currentComposer.rememberedValue()
                    if (callScreenChanged || rememberedValue4 == empty) {
                        rememberedValue4 = CallScreenViewKtLambda9(27, node)
                        currentComposer.updateRememberedValue(rememberedValue4)
                    }
                    val callScreenAction: (Any?) -> Unit = rememberedValue4 as (Any?) -> Unit

                    // changedInstance compares the Context by reference identity, so a new Context
                    // object rebuilds this callback even if it is equal.
                    val qrScannerChanged: Boolean = currentComposer.changed(node) or currentComposer.changedInstance(context)
                    var rememberedValue5: Any? = currentComposer.rememberedValue()
                    if (qrScannerChanged || rememberedValue5 == empty) {
                        rememberedValue5 = QrScannerViewKtLambda7(16, node, context)
                        currentComposer.updateRememberedValue(rememberedValue5)
                    }
                    val qrScannerAction: (Any?) -> Unit = rememberedValue5 as (Any?) -> Unit

                    // Rebuilt when the View, the Context or the localized copied-to-clipboard
                    // string changes.
                    val copyChanged: Boolean = currentComposer.changedInstance(view) or currentComposer.changedInstance(context) or
                        currentComposer.changed(copiedMessage)
                    var rememberedValue6: Any? = currentComposer.rememberedValue()
                    if (copyChanged || rememberedValue6 == empty) {
                        rememberedValue6 = `MoleculeKt$$ExternalSyntheticLambda1`(view, context, copiedMessage, 17)
                        currentComposer.updateRememberedValue(rememberedValue6)
                    }
                    val copyAction: (Any?) -> Unit = rememberedValue6 as (Any?) -> Unit

                    // The state, modifier, the node's emojiPickerRenderer and all six callbacks go
                    // to the list view with changed flags 0.
                    Logger.PinnedMessagesListView(
                        0,
                        currentComposer,
                        modifier,
                        state,
                        node.emojiPickerRenderer,
                        navigateUp,
                        sliderAction,
                        callScreenAction,
                        qrScannerAction,
                        copyAction,
                        sliderDefaultsAction
                    )
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return unitInstance
            }
            9 -> {
                val aggregatedReaction: AggregatedReaction = first as AggregatedReaction
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the reaction, flag and click callback to AggregatedReactionButton.
                ReactionSummaryViewKt.AggregatedReactionButton(aggregatedReaction, flag, function, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            10 -> {
                val modifier: Modifier = first as Modifier
                val function: (Any?, Any?, Any?) -> Unit = second as (Any?, Any?, Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes flag, the Modifier and the content function to the connectivity
                // container.
                ConnectivityIndicatorKt.ConnectivityIndicatorContainer(flag, modifier, function, currentComposer, EffectsKt.updateChangedFlags(385))
                return unitInstance
            }
            11 -> {
                val function: () -> Unit = first as () -> Unit
                val function1: (Any?) -> Unit = second as (Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the two callbacks from first and second, then flag, to RoomDetailsTopBar.
                RoomDetailsViewKt.RoomDetailsTopBar(function, function1, flag, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            12 -> {
                // The MutableState must hold a String, which is read once per run of this body and
                // shown by Content.
                val mutableState: State<*> = first as MutableState<*>
                val resetIdentityPasswordState: ResetIdentityPasswordState = second as ResetIdentityPasswordState
                val currentComposer: GapComposer = p1 as GapComposer
                val changedFlags: Int = p2 as Int
                if (currentComposer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val value: String = mutableState.value as String
                    // The input callback is rebuilt when the reset state instance or the
                    // MutableState changes.
                    val inputsChanged: Boolean = currentComposer.changedInstance(resetIdentityPasswordState) or currentComposer.changed(mutableState)
                    var rememberedValue: Any? = currentComposer.rememberedValue()
                    if (inputsChanged || rememberedValue == empty) {
                        rememberedValue = QrScannerViewKtLambda7(28, resetIdentityPasswordState, mutableState)
                        currentComposer.updateRememberedValue(rememberedValue)
                    }
                    val function: (Any?) -> Unit = rememberedValue as (Any?) -> Unit
                    // Traced: a Failure with flag false gives true; a Failure with flag true, or
                    // any non-Failure action, gives false.
                    val resetAction: AsyncAction<*> = resetIdentityPasswordState.resetAction
                    // Shows the error only when the reset failed and the flag is not set.
                    IntSizeKt.Content(
                        value,
                        function,
                        if (resetAction !is AsyncAction.Failure || flag) false else trueFlag,
                        currentComposer,
                        0
                    )
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return unitInstance
            }
            13 -> {
                val text: String = first as String
                val function: (Any?) -> Unit = second as (Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Calls the same Content composable as case 12, but the caller supplies the text,
                // callback and error flag directly.
                IntSizeKt.Content(text, function, flag, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            14 -> {
                val selectRoomInfo: SelectRoomInfo = first as SelectRoomInfo
                val function: (Any?) -> Unit = second as (Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the room info, flag and selection callback to RoomListItem.
                AddRoomToSpaceViewKt.RoomListItem(selectRoomInfo, flag, function, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            15 -> {
                val selectableSpaceRoom: SelectableSpaceRoom = first as SelectableSpaceRoom
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the space room, flag and click callback to SpaceItem.
                LeaveSpaceViewKt.SpaceItem(selectableSpaceRoom, flag, function, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            16 -> {
                val roomInfo: RoomInfo = first as RoomInfo
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                val changedFlags: Int = p2 as Int
                // Uses the same skip check as case 0, with the operands of the first "and" written
                // in the other order.
                if (currentComposer.shouldExecute(1 and changedFlags, (changedFlags and 3) != 2)) {
                    // Rounded corners of 8 clip the row before clickable is applied, so the click
                    // indication is drawn inside the rounded shape.
                    val roundedCornerShape: RoundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f)
                    val name = roomInfo.name
                    // Avatar data is derived from roomInfo at TimelineRoom size.
                    val roomAvatarData: AvatarData = ExceptionsKt.getAvatarData(roomInfo, AvatarSize.TimelineRoom)
                    // this.flag enables or disables the click, and function runs when the row is
                    // clicked.
                    val clickableModifier: Modifier = ImageKt.`clickable_oSLSa3U$default`(
                        ClipKt.clip(companion, roundedCornerShape),
                        this.flag,
                        null,
                        null,
                        function,
                        14
                    )
                    // This remember has no keys, so the semantics lambda is created on the first
                    // composition and reused afterwards.
                    var rememberedValue: Any? = currentComposer.rememberedValue()
                    if (rememberedValue == empty) {
                        rememberedValue = SpaceViewKtLambda38(0)
                        currentComposer.updateRememberedValue(rememberedValue)
                    }
                    SpaceViewKt.SpaceAvatarAndNameRow(
                        name,
                        roomAvatarData,
                        SemanticsModifierKt.semantics(clickableModifier, false, rememberedValue as (Any?) -> Unit),
                        currentComposer,
                        0
                    )
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return unitInstance
            }
            17 -> {
                val function: (Any?) -> Unit = first as (Any?) -> Unit
                val modifier: Modifier = second as Modifier
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the function from first, the Modifier from second and flag to
                // LabelledCheckbox.
                BadgeKt.LabelledCheckbox(EffectsKt.updateChangedFlags(439), currentComposer, modifier, function, flag)
                return unitInstance
            }
            18 -> {
                val vertical: Arrangement.Vertical = first as Arrangement.Vertical
                val function: (Any?) -> Unit = second as (Any?) -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                val changedFlags: Int = p2 as Int
                if (currentComposer.shouldExecute(changedFlags and 1, if ((changedFlags and 3) != 2) true else falseFlag)) {
                    // Example: flag true gives 0 horizontal padding and flag false gives 8; the
                    // vertical padding argument is left at its default.
                    val horizontalPadding: Float = if (flag) 0.0f else shape
                    val paddingModifier: Modifier = OffsetKt.`padding_VpY3zN4$default`(companion, horizontalPadding, 0.0f, 2)
                    // The LazyColumn content lambda wraps function and is rebuilt only when
                    // function changes.
                    val functionChanged: Boolean = currentComposer.changed(function)
                    var rememberedValue: Any? = currentComposer.rememberedValue()
                    if (functionChanged || rememberedValue == empty) {
                        rememberedValue = `UtilsKt$$ExternalSyntheticLambda0`(29, function)
                        currentComposer.updateRememberedValue(rememberedValue)
                    }
                    // The vertical arrangement from first sets item spacing; the other optional
                    // arguments use their defaults.
                    IntSizeKt.LazyColumn(
                        paddingModifier,
                        null,
                        null,
                        false,
                        vertical,
                        null,
                        null,
                        false,
                        null,
                        rememberedValue as (Any?) -> Unit,
                        currentComposer,
                        0,
                        494
                    )
                } else {
                    currentComposer.skipToGroupEnd()
                }
                return unitInstance
            }
            19 -> {
                val title: String = first as String
                val function: () -> Unit = second as () -> Unit
                val currentComposer: GapComposer = p1 as GapComposer
                // Passes the title, the back callback and flag to PreferenceTopAppBar.
                PreferenceRowKt.PreferenceTopAppBar(title, function, flag, currentComposer, EffectsKt.updateChangedFlags(1))
                return unitInstance
            }
            else -> {
                // Any classId outside 0 to 19 lands here, so it needs a ButtonStyle in first and a
                // ButtonSize in second.
                val buttonStyle: ButtonStyle = first as ButtonStyle
                val buttonSize: ButtonSize = second as ButtonSize
                val currentComposer: GapComposer = p1 as GapComposer
                IconKt.ButtonMatrixPreview(buttonStyle, buttonSize, flag, currentComposer, EffectsKt.updateChangedFlags(3079))
                return unitInstance
            }
        }
    }
}
