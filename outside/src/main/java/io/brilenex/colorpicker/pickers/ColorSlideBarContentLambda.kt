package io.brilenex.colorpicker.pickers

import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolder
import coil3.util.LifecyclesKt
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda

/**
 * Shared recomposition lambda: kind 0 restarts the color slide bar, kind 1 the deferred
 * transition cleanup effect, any other kind the saveable state provider.
 * [colors] and [onProgress] hold the first and second argument of the restarted call.
 */
class ColorSlideBarContentLambda(
    val colors: Any?,
    val onProgress: Function<*>,
    val changed: Int,
    val classId: Int,
): Lambda<Unit>(2), Function2<GapComposer, Int, Unit> {
    /**
     * p2 is ignored. The casts below must match the kind chosen at construction, or they throw
     * ClassCastException.
     */
    override fun invoke(p1: GapComposer, p2: Int) {
        when (classId) {
            // Unlike the other kinds, this one passes the flags without updateChangedFlags.
            0 -> ResultKt.ColorSlideBar(colors as List<*>, onProgress as Function1<*, *>, p1, changed or 1)
            1 -> EnterExitTransitionKt.DeferredTransitionCleanupEffect(
                colors as TransitionInstance,
                onProgress as Function0<*>,
                p1,
                EffectsKt.updateChangedFlags(changed or 1)
            )
            else -> LifecyclesKt.SaveableStateProvider(
                colors as SaveableStateHolder,
                onProgress as ComposableLambdaImpl,
                p1,
                EffectsKt.updateChangedFlags(changed or 1)
            )
        }
    }
}
