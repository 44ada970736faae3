/*
 * Holds every argument of one SpaceViewTopBar call and replays it when invoked with a composer, so
 * the top bar can be redrawn from the captured values alone. The fields are set once at
 * construction. invoke casts its first argument to GapComposer and forwards the fields in
 * declaration order, followed by the composer and a changed mask.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import io.element.android.libraries.matrix.api.room.RoomInfo

class SpaceViewKtExternalSyntheticLambda35(
    @JvmField val roomInfo: RoomInfo,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val thirdFlag: Boolean,
    @JvmField val firstAction: () -> Unit,
    @JvmField val secondAction: () -> Unit,
    @JvmField val thirdAction: () -> Unit,
    @JvmField val fourthAction: () -> Unit,
    @JvmField val fifthAction: () -> Unit,
    @JvmField val sixthAction: () -> Unit,
    @JvmField val seventhAction: () -> Unit,
    @JvmField val eighthAction: () -> Unit,
    @JvmField val modifier: Modifier,
    // Passed by callers but not kept
    ignoredFlags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val gapComposer = composer as GapComposer
        // The incoming changed argument is never read; on every call the mask comes from
        // updateChangedFlags(1).
        val updateChangedFlags = EffectsKt.updateChangedFlags(1)
        SpaceViewKt.SpaceViewTopBar(
            roomInfo,
            firstFlag,
            secondFlag,
            thirdFlag,
            firstAction,
            secondAction,
            thirdAction,
            fourthAction,
            fifthAction,
            sixthAction,
            seventhAction,
            eighthAction,
            modifier,
            gapComposer,
            updateChangedFlags,
        )
        return Unit
    }
}
