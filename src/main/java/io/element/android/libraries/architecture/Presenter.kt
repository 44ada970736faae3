package io.element.android.libraries.architecture

import androidx.compose.runtime.Composable

/**
 * Produces a screen's state from composition; the state carries the screen's event sink.
 */
interface Presenter<State> {
    @Composable
    fun present(): State
}
