/*
 * Wraps two composable bodies behind one two-argument callback and picks the body by a selector
 * fixed at construction. The first body builds the rich text composer. It remembers an interaction
 * source, a click handler and a semantics block, then hands TextInputBox a modifier and a
 * remembered content lambda built from the captured editor state and callbacks. The second body
 * forwards onboarding state, callbacks and a modifier to OnBoardingView. Each constructor fills
 * the generic slots in its own order, and invoke must cast them back to the same types.
 */
package io.element.android.libraries.textcomposer

import android.view.View
import androidx.camera.core.`CameraSelector$$ExternalSyntheticOutline0`
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.material3.`DatePickerKt$$ExternalSyntheticLambda57`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import io.element.android.features.login.impl.screens.onboarding.OnBoardingState
import io.element.android.features.login.impl.screens.onboarding.OnBoardingViewKt
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import io.element.android.libraries.textcomposer.model.TextEditorState
import kotlin.time.`InstantKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`

/**
 * Composable content lambda whose body is selected by [classId]; the captured values are kept in [f0]..[f10].
 */
class TextComposerViewLambda private constructor(
    private val classId: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?,
    private val f3: Any?,
    private val f4: Any?,
    private val f5: Any?,
    private val f6: Any?,
    private val f7: Any?,
    private val f8: Any?,
    private val f9: Any?,
    private val f10: Any?
) : Function2<Any?, Any?, Unit> {

    /**
     * Selector 0 stores its arguments in parameter order; function becomes the callback given to
     * TextInputBox, and function1 through function5 go into the content lambda.
     */
    constructor(
        scope: CoroutineScope,
        state: TextEditorState,
        view: View,
        mode: MessageComposerMode,
        function: () -> Unit,
        s: String,
        function1: Function2<*, *, *>,
        function2: Function0<Unit>,
        function3: (TextEditorState) -> Unit,
        function4: (Boolean) -> Unit,
        function5: (String?) -> Unit
    ) : this(0, scope, state, view, mode, function, s, function1, function2, function3, function4, function5)

    /**
     * Selector 1 shuffles the slots, but invoke reads them back so OnBoardingView receives state,
     * then function through function8 in parameter order, then modifier; i is not stored.
     */
    constructor(
        state: OnBoardingState,
        function: () -> Unit,
        function1: () -> Unit,
        function2: () -> Unit,
        function3: (String) -> Unit,
        function4: () -> Unit,
        function5: (String) -> Unit,
        function6: () -> Unit,
        function7: () -> Unit,
        function8: () -> Unit,
        modifier: Modifier,
        i: Int
    ) : this(1, state, function2, function4, function6, function, function7, function8, function1, function3, function5, modifier)

    override operator fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val scope = f0 as CoroutineScope
                val state = f1 as TextEditorState
                val view = f2 as View
                val mode = f3 as MessageComposerMode
                val s = f5 as String
                val function1 = f6 as Function2<*, *, *>
                val function2 = f10 as Function1<*, *>
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                
                // A value of 2 in the two low bits, as for flags 2 or 6, gives false as the second
                // argument. When shouldExecute returns false, skipToGroupEnd keeps the previous
                // output.
                if (!composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return
                }
                
                // The three remembered values below are read in this fixed order on each pass,
                // because the composer matches them by position. Reordering them or making one
                // conditional would pair them with the wrong stored values.
                var interactionSourceValue = composer.rememberedValue()
                if (interactionSourceValue == Composer.Empty) {
                    interactionSourceValue = `CameraSelector$$ExternalSyntheticOutline0`.m(composer)
                }
                val interactionSource = interactionSourceValue as MutableInteractionSourceImpl
                val baseModifier = Modifier
                // Scope and view are compared by identity and state with equals; using or instead
                // of || lets all three checks run, so each keeps its recorded slot.
                val changed = composer.changedInstance(scope) or composer.changed(state) or composer.changedInstance(view)
                var oNew = composer.rememberedValue()
                // The click handler is rebuilt only when scope, state or view changed; otherwise
                // the clickable modifier keeps the same onClick instance.
                if (changed || oNew == Composer.Empty) {
                    oNew = `ConnectPlan$$ExternalSyntheticLambda0`(scope, state, view, 17)
                    composer.updateRememberedValue(oNew)
                }
                
                // With indication set to null, the clickable area shows no visual press effect,
                // while the shared interaction source still receives its interactions.
                val newModifier = baseModifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = oNew as Function0<Unit>
                )
                var contentKey = composer.rememberedValue()
                // Created once and never replaced, so the semantics block passed below stays the
                // same object across passes.
                if (contentKey == Composer.Empty) {
                    contentKey = `InstantKt$$ExternalSyntheticLambda0`(4)
                    composer.updateRememberedValue(contentKey)
                }
                
                val semanticsModifier = newModifier.semantics(false, contentKey as SemanticsPropertyReceiver.() -> Unit)
                // This body needs a Rich editor state, otherwise it throws ClassCastException; the
                // box counts as empty when the message HTML has length 0.
                val isEmpty = (state as TextEditorState.Rich).richTextEditorState.messageHtml.length == 0
                // Keeps one lambda instance across passes for the editor content built from state,
                // s and the captured callbacks.
                val lambda = Expect_jvmKt.rememberComposableLambda(
                    1348028853,
                    true,
                    `DatePickerKt$$ExternalSyntheticLambda57`(
                        state,
                        s,
                        function1,
                        f7 as Function0<*>,
                        f8 as Function1<*, *>,
                        f9 as Function1<*, *>,
                        function2
                    ),
                    composer
                )
                
                TextComposerKt.TextInputBox(mode, f4 as Function0<Unit>, isEmpty, semanticsModifier, lambda, composer, 24576, 0)
            }
            else -> {
                val state = f0 as OnBoardingState
                val function1 = f1 as () -> Unit
                val function2 = f2 as () -> Unit
                val function3 = f3 as () -> Unit
                val function4 = f5 as Function0<Unit>
                val function5 = f6 as Function0<Unit>
                val modifier = f10 as Modifier
                val composer = p1 as GapComposer
                // p2 is not read in this branch; the flags come from updateChangedFlags(1).
                val changedFlags = EffectsKt.updateChangedFlags(1)
                
                OnBoardingViewKt.OnBoardingView(
                    state,
                    f4 as Function0<Unit>,
                    f7 as Function0<Unit>,
                    function1,
                    f8 as Function1<String, Unit>,
                    function2,
                    f9 as Function1<String, Unit>,
                    function3,
                    function4,
                    function5,
                    modifier,
                    composer,
                    changedFlags
                )
            }
        }
    }
}
