/*
 * Calls one of three composables again with captured arguments and two captured float sizes, given
 * the composer as the first argument to invoke. The second argument is never read. Id 0 redraws
 * stale map content, id 1 an async indicator view, and any other id a live waveform view. Each
 * branch sets bit 0 of the stored changed flags and passes the result through updateChangedFlags
 * before the call.
 */
package io.element.android.features.location.api

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

import io.element.android.libraries.designsystem.components.PinVariant
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt

import kotlin.ResultKt
import kotlin.math.MathKt

import kotlinx.collections.immutable.ImmutableList

/**
 * Recomposition lambdas that call a composable again with its captured arguments; [classId] selects the composable.
 */
class `StaticMapViewKt$$ExternalSyntheticLambda5`(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val firstSize: Float,
    @JvmField val secondSize: Float,
    @JvmField val changedFlags: Int,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes id 1; modifier goes to first, content to second and text to third, so branch 1 reads
     * text from third.
     */
    constructor(
        text: String?,
        firstSize: Float,
        modifier: Modifier,
        secondSize: Float,
        content: Function2<*, *, *>,
        changedFlags: Int,
    ) : this(modifier, content, text, firstSize, secondSize, changedFlags, 1)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val scope = first as BoxWithConstraintsScopeImpl
                val variant = second as PinVariant
                val contentDescription = third as String?
                val composer = p1 as GapComposer
                // For example, stored flags 6 become 7 before updateChangedFlags is applied.
                val updatedFlags = EffectsKt.updateChangedFlags(changedFlags or 1)
                MathKt.StaleMapContent_BMayB_o(scope, variant, contentDescription, firstSize, secondSize, composer, updatedFlags)
                return unit
            }
            1 -> {
                val text = third as String?
                val modifier = first as Modifier
                val content = second as Function2<*, *, *>
                val composer = p1 as GapComposer
                val updatedFlags = EffectsKt.updateChangedFlags(changedFlags or 1)
                AsyncFailureKt.AsyncIndicatorView_JkgoBcI(
                    text, firstSize, modifier, secondSize, content, composer,
                    updatedFlags
                )
                return unit
            }
            else -> {
                // Reached for any classId other than 0 and 1; first must hold the level list and
                // third the brush.
                val levels = first as ImmutableList<*>
                val modifier = second as Modifier
                val brush = third as Brush
                val composer = p1 as GapComposer
                val updatedFlags = EffectsKt.updateChangedFlags(changedFlags or 1)
                ResultKt.LiveWaveformView_6PoWaU8(levels, modifier, brush, firstSize, secondSize, composer, updatedFlags)
                return unit
            }
        }
    }
}
