/*
 * Packages the arguments of one ContentAvoidingLayout call into a (Composer, Int) -> Unit function
 * object, so that the call can be stored and run later by any caller holding a Composer.
 */
package io.element.android.features.messages.impl.timeline.components.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import coil3.util.ContentAvoidingLayout

class ContentAvoidingLayoutLambda(
    private val content: ComposableLambdaImpl,
    private val modifier: Modifier,
    private val spacing: Float,
    private val color: Long,
    private val isReversed: Boolean,
    private val overlay: ComposableLambdaImpl,
) : (Composer, Int) -> Unit {
    /**
     * Each invocation replays the same stored arguments with the composer it is given.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ContentAvoidingLayout(
            content,
            modifier,
            spacing,
            color,
            isReversed,
            overlay,
            composer,
            updateChangedFlags(200071),
        )
    }
}
