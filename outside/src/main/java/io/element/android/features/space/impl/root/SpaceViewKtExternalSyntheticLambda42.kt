/*
 * Renders one of several composables that each take a Boolean flag and a click callback, chosen by
 * classId. The two-argument constructor fixes classId at 6, which lands in the final branch. The
 * other constructors take classId from the caller, and the four-argument one does not store
 * ignoredFlags. Most branches first check changed and skip their group when the composer allows
 * it, while branches 2 and 4 ignore changed and always pass updateChangedFlags(1).
 */
package io.element.android.features.space.impl.root

import androidx.camera.core.Logger
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DensityKt
import info.birdchat.app.R
import io.element.android.features.messages.impl.timeline.components.MessagesReactionButtonKt
import io.element.android.features.messages.impl.timeline.components.MessagesReactionsButtonContent
import io.element.android.features.poll.impl.history.PollHistoryViewKtExternalSyntheticLambda3
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.libraries.designsystem.components.button.BackButtonKt
import io.element.android.libraries.designsystem.theme.components.ButtonSize
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.matrix.ui.components.UserRowKt

// Shared implementation of several composable lambdas taking a flag and a click callback, selected by classId
class SpaceViewKtExternalSyntheticLambda42 : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 to 5 each pick a branch; 6 and every other value reach the Join text button.
     */
    @JvmField val classId: Int
    @JvmField val onClick: () -> Unit
    @JvmField val flag: Boolean

    constructor(onClick: () -> Unit, flag: Boolean) {
        classId = 6
        this.onClick = onClick
        this.flag = flag
    }

    constructor(flag: Boolean, onClick: () -> Unit, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.onClick = onClick
    }

    constructor(flag: Boolean, onClick: () -> Unit, ignoredFlags: Int, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.onClick = onClick
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val gapComposer = composer as GapComposer
        when (classId) {
            0 -> {
                val intValue = changed as Int
                // This is the same gate used by the other skippable branches. For changed = 2 it
                // passes 0 and false, letting the composer skip, and skipToGroupEnd then moves
                // past the recorded content.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    UserRowKt.JoinButton(0, gapComposer, null, onClick, flag)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                val intValue = changed as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // When flag is true the show-less string is used; when it is false, the
                    // show-more string.
                    val text = MessagesReactionsButtonContent.Text(
                        DensityKt.stringResource(
                            if (flag) R.string.screen_room_timeline_reactions_show_less else R.string.screen_room_timeline_reactions_show_more,
                            gapComposer,
                        )
                    )
                    // The second callback is created once and cached in the composer's slot. While
                    // the slot still holds Composer.Empty a new instance is stored, and later
                    // recompositions reuse it, so MessagesReactionButton receives the same object
                    // each time.
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == Composer.Empty) {
                        remembered = PollHistoryViewKtExternalSyntheticLambda3(6)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val rememberedCallback = remembered as () -> Unit
                    MessagesReactionButtonKt.MessagesReactionButton(onClick, rememberedCallback, text, null, gapComposer, 48)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            2 -> Logger.LoadMoreButton(flag, onClick, gapComposer, EffectsKt.updateChangedFlags(1))
            3 -> {
                val intValue = changed as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The toggle receives the inverse of flag, so a flag of true passes false.
                    IconKt.PasswordVisibilityToggle(0, gapComposer, null, onClick, !flag)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            4 -> RoomDetailsViewKt.NotificationItem(flag, onClick, gapComposer, EffectsKt.updateChangedFlags(1))
            5 -> {
                val intValue = changed as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    if (flag) {
                        // Both outcomes open a replace group, each under a different key, and the
                        // single end(false) closes whichever one was opened, keeping the groups
                        // balanced. Flipping flag swaps the group, which adds or removes the
                        // BackButton.
                        gapComposer.startReplaceGroup(-584549171)
                        BackButtonKt.BackButton(0, 30, gapComposer, null, null, null, onClick, false)
                    } else {
                        gapComposer.startReplaceGroup(-941123402)
                    }
                    gapComposer.end(false)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                val intValue = changed as Int
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val label = DensityKt.stringResource(R.string.action_join, gapComposer)
                    val size = ButtonSize.LargeLowPadding
                    // The button label is always the action_join string and the size is fixed to
                    // LargeLowPadding; flag is passed straight through unchanged.
                    IconKt.TextButton(label, onClick, Modifier, false, size, flag, false, gapComposer, 24576, 200)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
