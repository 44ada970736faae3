/*
 * Runs one action, chosen by a fixed selector, on a single shared MutableState. The action sets it
 * to true, false or null, flips a Boolean, calls a stored callback, or reads a controller state
 * into PlayableState.Playable.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.MutableState
import io.element.android.libraries.mediaviewer.impl.local.PlayableState
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState
import timber.log.Timber

/**
 * Callback acting on a single [MutableState]; the action is selected by [classId].
 */
class TextComposerStateLambda(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        when (classId) {
            0 -> state.value = true
            1 -> state.value = null
            2 -> return PlayableState.Playable((state.value as MediaPlayerControllerState).isVisible)
            3 -> {
                Timber.w("Audio focus lost")
                (state.value as () -> Unit).invoke()
            }
            4 -> return PlayableState.Playable((state.value as MediaPlayerControllerState).isVisible)
            5 -> (state.value as Function1<Boolean, Unit>).invoke(false)
            6 -> (state.value as Function1<Boolean, Unit>).invoke(true)
            7 -> state.value = false
            8 -> state.value = null
            // Throws if the state holds null or anything other than a Boolean.
            9 -> state.value = (state.value as Boolean).not()
            else -> state.value = false
        }
        // Every selector except 2 and 4 ends here, so callers get either a Playable or Unit.
        return Unit
    }
}
