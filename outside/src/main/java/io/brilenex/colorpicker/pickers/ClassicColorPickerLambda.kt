/*
 * Recomposition body that calls ClassicColorPicker again on the composer it is given, with the
 * captured modifier, callback and alpha-bar flag, and sets the lowest bit of the captured changed
 * flags.
 */
package io.brilenex.colorpicker.pickers

import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlin.LazyKt__LazyJVMKt
import kotlin.jvm.internal.Lambda

class ClassicColorPickerLambda(
    val modifier: Modifier,
    val showAlphaBar: Boolean,
    val onPickedColor: (Color) -> Unit,
    val changed: Int,
) : Lambda<Unit>(2), Function2<GapComposer, Int, Unit> {
    override fun invoke(p1: GapComposer, p2: Int) {
        LazyKt__LazyJVMKt.ClassicColorPicker(changed or 1, p1, modifier, onPickedColor, showAlphaBar)
    }
}
