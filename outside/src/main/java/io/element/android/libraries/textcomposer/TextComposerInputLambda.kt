/*
 * Wraps three composable bodies behind one two-argument callback and picks the body by a selector
 * fixed at construction. Each public constructor stores its arguments in the generic slots in its
 * own order and sets the selector. invoke casts the slots back and forwards them, with the
 * composer taken from its first argument, to MarkdownTextInput_TgFrcIs,
 * RoomListModalBottomSheetContent or RoomHeaderSection_kHFGjaY. Slot order and the casts in invoke
 * must stay in step, because a slot holding the wrong type throws ClassCastException when the body
 * runs, not when the instance is built.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.foundation.contextmenu.`ContextMenuUiKt$$ExternalSyntheticLambda4`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.roomlist.RoomListContextMenuKt
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.libraries.textcomposer.model.TextEditorState
import io.element.android.wysiwyg.compose.RichTextEditorStyle
import kotlinx.collections.immutable.ImmutableList
import kotlin.random.RandomKt

/**
 * Composable content lambda whose body is selected by [classId]; the captured values are kept in [f0]..[f7].
 */
class TextComposerInputLambda private constructor(
    private val classId: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?,
    private val f3: Boolean,
    private val f4: Any?,
    private val f5: Any?,
    private val f6: Any?,
    private val f7: Any?
) : Function2<Any?, Any?, Unit> {

    /**
     * Selector 0 stores the editor state, text, callbacks, flag and style in parameter order, and
     * invoke passes them on to the markdown input.
     */
    constructor(
        state: TextEditorState,
        s: String,
        function: Function1<*, *>,
        z: Boolean,
        function1: () -> Unit,
        function2: (String) -> Unit,
        style: RichTextEditorStyle?,
        function3: (String) -> Unit
    ) : this(0, state, s, function, z, function1, function2, style, function3)

    /**
     * Selector 2 stores s in the second slot and s1 in the first and shuffles the rest, but invoke
     * reads them back so the header receives s, s1, s2, s3, list, z, function and function1 in
     * parameter order; i is not stored.
     */
    constructor(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        list: ImmutableList<*>,
        z: Boolean,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        i: Int
    ) : this(2, s1, s, function, z, s3, function1, list, s2)

    /**
     * Selector 1 shuffles the slots, but invoke undoes the shuffle, so the bottom sheet receives
     * shown, z, then function through function5 in parameter order; i is not stored.
     */
    constructor(
        shown: RoomListState.ContextMenu.Shown,
        z: Boolean,
        function: () -> Unit,
        function1: () -> Unit,
        function2: (String) -> Unit,
        function3: () -> Unit,
        function4: () -> Unit,
        function5: () -> Unit,
        i: Int
    ) : this(1, shown, function1, function2, z, function, function3, function5, function4)

    override operator fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val state = f0 as TextEditorState
                val title = f1 as String
                val function1 = f4 as () -> Unit
                val function2 = f5 as (String) -> Unit
                val style = f6 as RichTextEditorStyle?
                val function3 = f7 as (String) -> Unit
                val composer = p1 as GapComposer
                val changedFlags = (p2 as Int).toInt()
                
                // The low two bits of the flags feed the skip test: when they equal 2, as for
                // flags 2 or 6, the second argument is false. When shouldExecute returns false,
                // the group is skipped and the earlier output is kept.
                if (!composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    composer.skipToGroupEnd()
                    return
                }
                
                // This body needs a Markdown editor state; any other kind throws
                // ClassCastException here.
                val editorState = (state as TextEditorState.Markdown).state
                val onSurfaceVariant = ElementTheme.getColors(composer).textSecondary
                val enabled = f3
                // Using or instead of || makes both changed checks run on every pass, so each one
                // records its own comparison in order.
                val changedEnabled = composer.changed(enabled) or composer.changed(function1)
                var value = composer.rememberedValue()
                
                // The wrapper around enabled and function1 is rebuilt only when one of them
                // changed or when nothing has been remembered yet. Otherwise the cached instance
                // is reused, so the input keeps receiving the same callback object.
                if (changedEnabled || value == Composer.Empty) {
                    value = `ContextMenuUiKt$$ExternalSyntheticLambda4`(enabled, function1, 6)
                    composer.updateRememberedValue(value)
                }
                
                RandomKt.MarkdownTextInput_TgFrcIs(
                    editorState,
                    title,
                    onSurfaceVariant,
                    f2 as (String) -> Unit,
                    value as Function0<Unit>,
                    function2,
                    style,
                    function3,
                    composer,
                    0
                )
            }
            1 -> {
                val shown = f0 as RoomListState.ContextMenu.Shown
                val function1 = f4 as () -> Unit
                val function2 = f1 as () -> Unit
                val function3 = f5 as () -> Unit
                val function4 = f7 as () -> Unit
                val function5 = f6 as () -> Unit
                val composer = p1 as GapComposer
                // p2 is not read in this branch; the flags come from updateChangedFlags(1)
                // instead.
                val changedFlags = EffectsKt.updateChangedFlags(1)
                RoomListContextMenuKt.RoomListModalBottomSheetContent(
                    shown,
                    f3,
                    function1,
                    function2,
                    f2 as (String) -> Unit,
                    function3,
                    function4,
                    function5,
                    composer,
                    changedFlags
                )
            }
            else -> {
                val title = f1 as String
                val s1 = f0 as String
                val s2 = f7 as String
                val s3 = f4 as String
                val list = f6 as ImmutableList<*>
                val function1 = f5 as (Any?) -> Unit
                val composer = p1 as GapComposer
                val changedFlags = EffectsKt.updateChangedFlags(1)
                RoomDetailsViewKt.RoomHeaderSection_kHFGjaY(
                    title,
                    s1,
                    s2,
                    s3,
                    list,
                    f3,
                    f2 as (Any?) -> Unit,
                    function1,
                    composer,
                    changedFlags
                )
            }
        }
    }
}
