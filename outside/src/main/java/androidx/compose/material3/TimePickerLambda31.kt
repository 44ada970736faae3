/*
 * Packs the arguments of one composable call into a single Function2 object so that the call can
 * be made later. Each constructor fixes a classId and spreads its parameters over the slots head,
 * firstInt, first, secondInt, second and last. invoke switches on classId, casts the slots back to
 * the types that call expects, and makes the call with the composer taken from its first argument.
 * What a slot means therefore depends on classId: head is usually a Modifier and firstInt usually
 * the changed flags, but several branches differ. Every field is a val, so each invoke repeats the
 * same call and returns Unit.
 */
package androidx.compose.material3

import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.window.AndroidPopup_androidKt
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import io.element.android.features.location.impl.common.ui.LocationShareRowKt
import io.element.android.features.location.impl.show.LocationShareItem
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyViewKt
import io.element.android.libraries.designsystem.atomic.molecules.ButtonRowMoleculeKt
import io.element.android.libraries.designsystem.components.AnnouncementKt
import io.element.android.libraries.designsystem.components.AnnouncementType
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt
import io.element.android.libraries.designsystem.components.async.AsyncIndicatorState
import io.element.android.libraries.matrix.api.timeline.item.event.ProfileDetails
import io.element.android.libraries.matrix.ui.messages.reply.InReplyToMetadata
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerNodeKt

import okio.Options

/**
 * Private, so only the constructors below set classId; the slots are typed Any? or Int so that one
 * layout can serve every branch.
 */
class TimePickerLambda31 private constructor(
    val classId: Int,
    val head: Any?,
    val firstInt: Int,
    val first: Any?,
    val secondInt: Int,
    val second: Any?,
    val last: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be the GapComposer. A slot holding the wrong type for the chosen branch fails with
     * ClassCastException here, not when the object is built.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                // This branch sends the fixed value 199681 through updateChangedFlags instead of a
                // stored flag. Here firstInt and secondInt are plain Int arguments of
                // TimeSelector_iO60bNI.
                TimePickerKt.TimeSelector_iO60bNI(
                    head as Modifier,
                    firstInt,
                    first as TimePickerState,
                    secondInt,
                    second as TimePickerColors,
                    last as () -> Unit,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(199681),
                )
            }

            1 -> {

                // As in most branches, the stored changed flags get bit 0 set before
                // updateChangedFlags, so firstInt 6 becomes 7. secondInt is forwarded unchanged as
                // the final argument.
                AlertDialogKt.BasicAlertDialog(
                    last as () -> Unit,
                    head as Modifier,
                    first as DialogProperties,
                    second as ComposableLambdaImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            2 -> {
                // Here head holds a PopupPositionProvider rather than a Modifier, as the popup
                // constructor stores it.
                AndroidPopup_androidKt.Popup(
                    head as PopupPositionProvider,
                    last as () -> Unit,
                    first as PopupProperties,
                    second as ComposableLambdaImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            3 -> {
                LocationShareRowKt.LocationShareRow(
                    first as LocationShareItem,
                    last as () -> Unit,
                    second as () -> Unit,
                    head as Modifier,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            4 -> {
                // Branches 4 and 11 swap the roles of the integer slots: firstInt is an ordinary
                // Int argument and secondInt carries the changed flags that get bit 0 set.
                TimelineItemFileViewKt.TimelineItemInformativeView(
                    first as String,
                    second as String,
                    firstInt,
                    last as Function1<String, Unit>,
                    head as Modifier,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(secondInt or 1),
                )
            }

            5 -> {
                // second is cast to AnnotatedString, so a caller using a generic constructor with
                // kind 5 must store an AnnotatedString there, not a plain String.
                SecurityAndPrivacyViewKt.SecurityAndPrivacySection(
                    first as String,
                    head as Modifier,
                    second as AnnotatedString,
                    last as ComposableLambdaImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            6 -> {
                ButtonRowMoleculeKt.ButtonRowMolecule(
                    head as Modifier,
                    first as Arrangement.Horizontal,
                    second as Alignment.Vertical,
                    last as ComposableLambdaImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            7 -> {
                AnnouncementKt.Announcement(
                    first as String,
                    second as String,
                    last as AnnouncementType,
                    head as Modifier,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            8 -> {
                io.element.android.libraries.designsystem.components.BadgeKt.SimpleModalBottomSheet(
                    first as String,
                    last as () -> Unit,
                    head as Modifier,
                    second as ComposableLambdaImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            9 -> {
                AsyncFailureKt.AsyncIndicatorHost(
                    head as Modifier,
                    first as AsyncIndicatorState,
                    second as EnterTransitionImpl,
                    last as ExitTransitionImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            10 -> {
                // second is cast to String here, so the CharSequence constructor used with kind 10
                // needs an actual String.
                io.element.android.libraries.designsystem.theme.components.TextKt.SearchField(
                    first as TextFieldState,
                    head as Modifier,
                    second as String,
                    last as MutableInteractionSourceImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }

            11 -> {
                Options.Companion.ReplyToReadyContent_WQ6qr6o(
                    first as String,
                    second as ProfileDetails,
                    last as InReplyToMetadata,
                    firstInt,
                    head as Modifier,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(secondInt or 1),
                )
            }

            else -> {
                // Reached for classId 12 and for any id not listed above. All four stored values
                // are lambdas, head included.
                MediaViewerNodeKt.MediaViewerFlickToDismiss(
                    last as Function0<Unit>,
                    head as Function0<Unit>,
                    first as Function0<Unit>,
                    second as ComposableLambdaImpl,
                    p1 as GapComposer,
                    EffectsKt.updateChangedFlags(firstInt or 1),
                    secondInt,
                )
            }
        }
        return Unit
    }

    /**
     * Builds branch 11: value goes to firstInt as a plain argument and changed to secondInt, where
     * invoke later sets bit 0.
     */
    constructor(
        text: String,
        details: ProfileDetails,
        metadata: InReplyToMetadata,
        value: Int,
        modifier: Modifier,
        changed: Int,
    ) : this(
        classId = 11,
        head = modifier,
        firstInt = value,
        first = text,
        secondInt = changed,
        second = details,
        last = metadata,
    )

    // the last parameter is not stored
    constructor(
        modifier: Modifier,
        value: Int,
        state: TimePickerState,
        otherValue: Int,
        colors: TimePickerColors,
        action: () -> Unit,
        changed: Int,
    ) : this(
        classId = 0,
        head = modifier,
        firstInt = value,
        first = state,
        secondInt = otherValue,
        second = colors,
        last = action,
    )

    /**
     * Builds branch 2 with the position provider in head; changed and defaults take the usual
     * firstInt and secondInt places.
     */
    constructor(
        popupPositionProvider: PopupPositionProvider,
        onDismissRequest: () -> Unit,
        properties: PopupProperties,
        content: ComposableLambdaImpl,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 2,
        head = popupPositionProvider,
        firstInt = changed,
        first = properties,
        secondInt = defaults,
        second = content,
        last = onDismissRequest,
    )

    /**
     * Builds branch 3: action goes to last and secondaryAction to second, the order in which
     * invoke passes them on.
     */
    constructor(
        item: LocationShareItem,
        action: () -> Unit,
        secondaryAction: () -> Unit,
        modifier: Modifier,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 3,
        head = modifier,
        firstInt = changed,
        first = item,
        secondInt = defaults,
        second = secondaryAction,
        last = action,
    )

    /**
     * The caller picks kind, so it only works for ids whose branch casts first, second and last to
     * matching types. Examples are 5 (String, AnnotatedString, ComposableLambdaImpl) and 10
     * (TextFieldState, String, MutableInteractionSourceImpl). text is stored as CharSequence and
     * cast further at invoke.
     */
    constructor(
        value: Any?,
        modifier: Modifier,
        text: CharSequence,
        extra: Any?,
        changed: Int,
        defaults: Int,
        kind: Int,
    ) : this(
        classId = kind,
        head = modifier,
        firstInt = changed,
        first = value,
        secondInt = defaults,
        second = text,
        last = extra,
    )

    /**
     * Same slot layout as the constructor above, but with untyped values and the integers first.
     * It fits branches such as 6 (Arrangement.Horizontal, Alignment.Vertical,
     * ComposableLambdaImpl) or 9, whose head is also a Modifier.
     */
    constructor(
        changed: Int,
        defaults: Int,
        kind: Int,
        modifier: Modifier,
        value: Any?,
        otherValue: Any?,
        extra: Any?,
    ) : this(
        classId = kind,
        head = modifier,
        firstInt = changed,
        first = value,
        secondInt = defaults,
        second = otherValue,
        last = extra,
    )

    /**
     * Builds branch 4: onClick is stored in last and cast back to Function1<String, Unit> at
     * invoke.
     */
    constructor(
        text: String,
        otherText: String,
        value: Int,
        onClick: (String) -> Unit,
        modifier: Modifier,
        changed: Int,
    ) : this(
        classId = 4,
        head = modifier,
        firstInt = value,
        first = text,
        secondInt = changed,
        second = otherText,
        last = onClick,
    )

    /**
     * Builds branch 7: headline and body fill first and second, and the announcement type goes in
     * last.
     */
    constructor(
        headline: String,
        body: String,
        type: AnnouncementType,
        modifier: Modifier,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 7,
        head = modifier,
        firstInt = changed,
        first = headline,
        secondInt = defaults,
        second = body,
        last = type,
    )

    /**
     * Builds branch 8, the SimpleModalBottomSheet call: title goes to first, content to second and
     * onDismissRequest to last.
     */
    constructor(
        title: String,
        onDismissRequest: () -> Unit,
        modifier: Modifier,
        content: ComposableLambdaImpl,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 8,
        head = modifier,
        firstInt = changed,
        first = title,
        secondInt = defaults,
        second = content,
        last = onDismissRequest,
    )

    /**
     * Builds branch 1 with properties in first, content in second and onDismissRequest in last,
     * the same pattern as the popup constructor.
     */
    constructor(
        onDismissRequest: () -> Unit,
        modifier: Modifier,
        properties: DialogProperties,
        content: ComposableLambdaImpl,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 1,
        head = modifier,
        firstInt = changed,
        first = properties,
        secondInt = defaults,
        second = content,
        last = onDismissRequest,
    )

    /**
     * Uses classId 12, which has no branch of its own and falls to else. head holds
     * secondaryAction, a lambda, which the else branch casts to Function0.
     */
    constructor(
        action: () -> Unit,
        secondaryAction: () -> Unit,
        tertiaryAction: () -> Unit,
        content: ComposableLambdaImpl,
        changed: Int,
        defaults: Int,
    ) : this(
        classId = 12,
        head = secondaryAction,
        firstInt = changed,
        first = tertiaryAction,
        secondInt = defaults,
        second = content,
        last = action,
    )

}
