/*
 * Runs one of five composable bodies, chosen by classId, from the four captured values, a captured
 * boolean, and the receiver, composer and changed-flags integer passed to invoke. Id 0 draws a
 * static map box, 1 a room-list context-menu bottom sheet, 2 a video compression preset list item,
 * 3 a padded lazy column, and any other id a bug-report description text field. The secondary
 * constructors fix ids 1, 2 and 3 and place their arguments into the generic slots, so ids 0 and 4
 * and above need the primary constructor. Each body first asks the composer whether to run and
 * otherwise skips to the group end. Callbacks are cached in remembered slots read in a fixed order
 * and rebuilt only when an input changed or the slot is empty.
 */
package io.element.android.features.location.api

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.`MenuKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.IntSizeKt
import androidx.sqlite.SQLite__SQLiteKt
import androidx.work.ListenableFutureKt

import com.airbnb.android.showkase.ui.`CommonComponentsKt$$ExternalSyntheticLambda0`

import info.birdchat.app.R

import io.element.android.features.enterprise.api.remoteconfig.MapTilerConfig
import io.element.android.features.home.impl.roomlist.RoomListContextMenuKt
import io.element.android.features.home.impl.roomlist.`RoomListContextMenuKt$$ExternalSyntheticLambda3`
import io.element.android.features.home.impl.roomlist.`RoomListContextMenuKt$$ExternalSyntheticLambda4`
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.logout.impl.`AccountDeactivationViewKt$$ExternalSyntheticLambda14`
import io.element.android.features.logout.impl.`LogoutViewKt$$ExternalSyntheticLambda1`
import io.element.android.features.messages.impl.attachments.preview.AttachmentMediaInfoKt
import io.element.android.features.messages.impl.attachments.video.VideoUploadEstimation
import io.element.android.features.preferences.impl.advanced.`AdvancedSettingsViewKt$$ExternalSyntheticLambda29`
import io.element.android.features.qrscan.impl.`QrScannerViewKt$$ExternalSyntheticLambda7`
import io.element.android.features.rageshake.impl.bugreport.BugReportState
import io.element.android.features.rageshake.impl.bugreport.`BugReportViewKt$$ExternalSyntheticLambda7`
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.designsystem.components.PinVariant
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.modifiers.GradientKt
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.TextFieldValidity
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

import kotlin.math.MathKt

/**
 * Shared composable lambda bodies; [classId] selects which body runs and how the captured values are read.
 */
class `StaticMapViewKt$$ExternalSyntheticLambda0`(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes id 1; shown goes to first and the three callbacks go to second, third and fourth,
     * which branch 1 reads back in that order.
     */
    constructor(
        shown: RoomListState.ContextMenu.Shown,
        flag: Boolean,
        onEvent: Function1<*, *>,
        onFirstAction: Function1<*, *>,
        onLastAction: Function1<*, *>,
    ) : this(1, shown, onEvent, onFirstAction, onLastAction, flag)

    /**
     * Fixes id 2; selectedPreset is stored in fourth after the preset, not in the parameter
     * position it has here.
     */
    constructor(
        formatter: AndroidFileSizeFormatter,
        estimation: VideoUploadEstimation,
        preset: VideoCompressionPreset,
        flag: Boolean,
        selectedPreset: MutableState<*>,
    ) : this(2, formatter, estimation, preset, selectedPreset, flag)

    /**
     * Fixes id 3 and swaps the first two arguments: leadingText lands in first and rawEventId in
     * second, which is why branch 3 reads second as the event id.
     */
    constructor(
        rawEventId: String?,
        leadingText: String?,
        middleText: String?,
        trailingText: String?,
        flag: Boolean,
    ) : this(3, leadingText, rawEventId, middleText, trailingText, flag)

    /**
     * Every branch casts p2 to GapComposer and p3 to Int, so a caller passing other types gets a
     * ClassCastException rather than a skipped body.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val companion = Modifier.Companion
        val unit = Unit
        // Sentinel that rememberedValue returns for a slot not yet filled; each branch compares
        // against it to build its callbacks on first composition.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val variant = first as PinVariant
                val contentDescription = second as String?
                val location = third as Location?
                val config = fourth as MapTilerConfig?
                val scope = p1 as BoxWithConstraintsScopeImpl
                val composer = p2 as GapComposer
                var flags = p3 as Int
                // When bits 1 and 2 of flags are both clear, this records whether the scope
                // changed: flags 0 becomes 4 if composer.changed(scope) is true, otherwise 2.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(scope)) 4 else 2)
                }
                // shouldExecute gets bit 0 and whether the masked bits differ from 18; for example
                // flags 2 gives 2 and 0x13 = 2, so the second argument is true, while flags 18
                // makes it false.
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // A stale pin wins over everything else, so stale content is drawn even when a
                    // location is present.
                    if (variant is PinVariant.StaleLocation) {
                        composer.startReplaceGroup(1566963035)
                        // The box's maximum width and height become the content size, and only
                        // flags and 0xe is forwarded.
                        MathKt.StaleMapContent_BMayB_o(
                            scope, variant, contentDescription, scope.getMaxWidth_D9Ej5fM(),
                            scope.getMaxHeight_D9Ej5fM(), composer, flags and 0xe
                        )
                        composer.end(false)
                    } else if (location == null) {
                        composer.startReplaceGroup(1567330509)
                        val painter = SQLite__SQLiteKt.painterResource(R.drawable.blurred_map, 0, composer)
                        val maxWidth = scope.getMaxWidth_D9Ej5fM()
                        val maxHeight = scope.getMaxHeight_D9Ej5fM()
                        // This click handler has no inputs, so it is built once and the same
                        // instance is reused; id 0 of that class returns Unit, making the click do
                        // nothing.
                        var onClick = composer.rememberedValue()
                        if (onClick == empty) {
                            onClick = `StaticMapViewKt$$ExternalSyntheticLambda2`(0)
                            composer.updateRememberedValue(onClick)
                        }
                        ListenableFutureKt.StaticMapPlaceholder_YlGCr2M(
                            painter, false, contentDescription, maxWidth,
                            maxHeight, onClick as Function0<*>, null, composer, 196664
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(466215016)
                        // Only here are the MapTiler config, which may be null, and the captured
                        // flag used.
                        MathKt.LoadableMapContent(scope, config, location, variant, contentDescription, flag, composer, flags and 0xe)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val shown = first as RoomListState.ContextMenu.Shown
                val onEvent = second as Function1<*, *>
                val onFirstAction = third as Function1<*, *>
                val onLastAction = fourth as Function1<*, *>
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val flags = p3 as Int
                // Unlike branches 0 and 3, this branch never fills the scope bits and compares
                // flags and 0x11 against 16.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Kotlin's or evaluates every operand, so each changed and changedInstance
                    // call runs on every pass and the sequence of composer calls stays the same.
                    val firstInvalid = composer.changed(onEvent) or composer.changed(onFirstAction) or
                        composer.changedInstance(shown)
                    var firstCallback = composer.rememberedValue()
                    // The first callback is rebuilt when onEvent, onFirstAction or shown changed,
                    // or when its slot is still empty on first composition.
                    if (firstInvalid || firstCallback == empty) {
                        firstCallback = `RoomListContextMenuKt$$ExternalSyntheticLambda3`(onEvent, onFirstAction, shown, 0)
                        composer.updateRememberedValue(firstCallback)
                    }
                    val firstClick = firstCallback as Function0<*>
                    val secondInvalid = composer.changed(onEvent) or composer.changedInstance(shown)
                    var secondCallback = composer.rememberedValue()
                    if (secondInvalid || secondCallback == empty) {
                        secondCallback = `RoomListContextMenuKt$$ExternalSyntheticLambda4`(onEvent, shown, 0)
                        composer.updateRememberedValue(secondCallback)
                    }
                    val secondClick = secondCallback as Function0<*>
                    val thirdInvalid = composer.changed(onEvent) or composer.changedInstance(shown)
                    var thirdCallback = composer.rememberedValue()
                    if (thirdInvalid || thirdCallback == empty) {
                        // This is the only one-argument callback among the six, built from a
                        // different class with id 5 and passed as the sheet's fifth argument.
                        thirdCallback = `QrScannerViewKt$$ExternalSyntheticLambda7`(5, onEvent, shown)
                        composer.updateRememberedValue(thirdCallback)
                    }
                    val thirdChange = thirdCallback as Function1<*, *>
                    val fourthInvalid = composer.changed(onEvent) or composer.changedInstance(shown)
                    var fourthCallback = composer.rememberedValue()
                    if (fourthInvalid || fourthCallback == empty) {
                        // Same class as the second callback but with id 2; the fifth callback uses
                        // id 3, so the integer alone separates their actions.
                        fourthCallback = `RoomListContextMenuKt$$ExternalSyntheticLambda4`(onEvent, shown, 2)
                        composer.updateRememberedValue(fourthCallback)
                    }
                    val fourthClick = fourthCallback as Function0<*>
                    val fifthInvalid = composer.changed(onEvent) or composer.changedInstance(shown)
                    var fifthCallback = composer.rememberedValue()
                    if (fifthInvalid || fifthCallback == empty) {
                        fifthCallback = `RoomListContextMenuKt$$ExternalSyntheticLambda4`(onEvent, shown, 3)
                        composer.updateRememberedValue(fifthCallback)
                    }
                    val fifthClick = fifthCallback as Function0<*>
                    // The sixth callback pairs onLastAction with onEvent and shown, mirroring how
                    // the first pairs onFirstAction.
                    val sixthInvalid = composer.changed(onEvent) or composer.changed(onLastAction) or
                        composer.changedInstance(shown)
                    var sixthCallback = composer.rememberedValue()
                    if (sixthInvalid || sixthCallback == empty) {
                        sixthCallback = `RoomListContextMenuKt$$ExternalSyntheticLambda3`(onEvent, onLastAction, shown, 1)
                        composer.updateRememberedValue(sixthCallback)
                    }
                    val sixthClick = sixthCallback as Function0<*>
                    // The captured flag is forwarded as the sheet's second argument, and the six
                    // callbacks follow in the order they were remembered.
                    RoomListContextMenuKt.RoomListModalBottomSheetContent(
                        shown, flag, firstClick, secondClick,
                        thirdChange, fourthClick, fifthClick, sixthClick, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val formatter = first as AndroidFileSizeFormatter
                val estimation = second as VideoUploadEstimation
                val preset = third as VideoCompressionPreset
                val selectedPreset = fourth as MutableState<*>
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The title is the preset's title followed by the formatted byte estimate in
                    // parentheses.
                    val formattedSize = formatter.format(estimation.sizeInBytes)
                    val title = AttachmentMediaInfoKt.title(preset, composer) + " (" + formattedSize + ")"
                    // The captured flag sets the radio button's selection, so the creator decides
                    // which preset row appears checked.
                    val radioButton = ListItemContent.RadioButton(6, flag, false)
                    // Whether the estimate allows upload is forwarded to ListItem together with
                    // the click handler.
                    val canUpload = estimation.canUpload
                    val headline = Expect_jvmKt.rememberComposableLambda(
                        1951188276, true,
                        `LogoutViewKt$$ExternalSyntheticLambda1`(22, preset), composer
                    )
                    // The click handler is keyed on the selection state and on the preset's
                    // ordinal rather than on the preset object.
                    val invalid = composer.changed(selectedPreset) or composer.changed(preset.ordinal)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == empty) {
                        onClick = `AdvancedSettingsViewKt$$ExternalSyntheticLambda29`(preset, selectedPreset, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    IconKt.ListItem(
                        null, headline, radioButton, null, null, canUpload, false, onClick as Function0<*>,
                        Expect_jvmKt.rememberComposableLambda(
                            496570491, true,
                            `CommonComponentsKt$$ExternalSyntheticLambda0`(title, 9), composer
                        ), composer, 100663344,
                        89
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                // The id-3 constructor stored rawEventId in second and leadingText in first, so
                // these reads undo that swap.
                val rawEventId = second as String?
                val leadingText = first as String?
                val middleText = third as String?
                val trailingText = fourth as String?
                val padding = p1 as PaddingValues
                val composer = p2 as GapComposer
                var flags = p3 as Int
                // Same scope-bit filling as branch 0, here tracking whether the padding values
                // changed.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(padding)) 4 else 2)
                }
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // The column fills the width, takes the given padding, consumes those insets,
                    // and then gets a further 16-unit padding from the defaulted padding call.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        OffsetKt.consumeWindowInsets(
                            OffsetKt.padding(SizeKt.fillMaxWidth(companion, 1.0f), padding), padding
                        ), 16.0f, 0.0f, 2
                    )
                    // The raw id is wrapped in EventId before the change check, and null stays
                    // null, so the comparison is made on EventId values.
                    val eventIdChanged = composer.changed(if (rawEventId != null) EventId(rawEventId) else null) or
                        composer.changed(leadingText)
                    val currentFlag = flag
                    // The list content captures the captured flag and all four strings, so a
                    // change in any of them rebuilds the content lambda.
                    val invalid = composer.changed(currentFlag) or eventIdChanged or composer.changed(middleText) or
                        composer.changed(trailingText)
                    var content = composer.rememberedValue()
                    if (invalid || content == empty) {
                        val lambda = `MenuKt$$ExternalSyntheticLambda0`(
                            middleText, trailingText, rawEventId,
                            leadingText, currentFlag
                        )
                        composer.updateRememberedValue(lambda)
                        content = lambda
                    }
                    // The remembered content is handed to LazyColumn as its item builder.
                    IntSizeKt.LazyColumn(
                        modifier, null, null, false, null, null, null, false, null, content as Function1<*, *>,
                        composer, 0, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Reached for any classId other than 0 to 3, so these values need the primary
                // constructor.
                val keyboardController = first as SoftwareKeyboardController?
                val state = second as BugReportState
                val description = third as MutableState<*>
                val onDescriptionChange = fourth as Function1<*, *>
                p1 as RowScope
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The field's text comes from the description state, so this body is read
                    // again whenever that state changes.
                    val value = description.value as String?
                    val modifier = GradientKt.onTabOrEnterKeyFocusNext(
                        SizeKt.fillMaxWidth(companion, 1.0f),
                        composer.consume(CompositionLocalsKt.LocalFocusManager) as FocusOwner?
                    )
                    val placeholder = DensityKt.stringResource(R.string.screen_bug_report_editor_placeholder, composer)
                    val supportingText = DensityKt.stringResource(R.string.screen_bug_report_editor_description, composer)
                    val options = KeyboardOptions(3, 1, 6, 114)
                    // The done action is keyed only on the keyboard controller, which may be null.
                    val controllerChanged = composer.changed(keyboardController)
                    var onDone = composer.rememberedValue()
                    if (controllerChanged || onDone == empty) {
                        onDone = `BugReportViewKt$$ExternalSyntheticLambda7`(keyboardController, 0)
                        composer.updateRememberedValue(onDone)
                    }
                    val onDoneAction = onDone as Function1<*, *>
                    val actions = KeyboardActions(null, null, onDoneAction, null, 59)
                    // The field is marked invalid only while the bug report state flags the
                    // description as in error.
                    val validity = if (state.isDescriptionInError) TextFieldValidity.Invalid else TextFieldValidity.None
                    // The value-change handler is rebuilt when either the description state or the
                    // outer change callback changes.
                    val invalid = composer.changed(description) or composer.changed(onDescriptionChange)
                    var onValueChange = composer.rememberedValue()
                    if (invalid || onValueChange == empty) {
                        onValueChange = `AccountDeactivationViewKt$$ExternalSyntheticLambda14`(5, description, onDescriptionChange)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The captured flag is forwarded to TextField right after the validity.
                    TextKt.TextField(
                        value, onValueChange as Function1<*, *>, modifier, null, supportingText, placeholder, null, null,
                        validity, flag, false,
                        false, 0, 3, options, actions, null, null, null, composer, 0, 27648, 466120
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
