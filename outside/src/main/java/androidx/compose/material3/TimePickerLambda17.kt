/*
 * Supplies the content for the AM and PM labels of a time picker: invoke receives a row scope, the
 * composer and a changed-flags integer. It shows the AM string when classId is 0 and the PM string
 * for any other value, both through Text with the stored style. The weight is raised to bold for
 * whichever period TimePickerKt.isPm reports as current. When the composer decides the group need
 * not run, the label is skipped rather than emitted again.
 */
package androidx.compose.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.internal.Icons
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import info.birdchat.app.R

/**
 * Holds the picker state, the base text style and a selector; one instance serves one label,
 * classId 0 for AM and anything else for PM.
 */
class TimePickerLambda17(
    val state: TimePickerState,
    val style: TextStyle,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val p1 = p1 as RowScope
        val p2 = p2 as GapComposer
        val p3 = p3 as Int
        val state = state
        var style = style
        when (classId) {
            0 -> {
                // The low bit of p3, and whether its 0x11 bits differ from 16, are handed to
                // shouldExecute. For example, p3 = 16 yields 0 and false. Whenever shouldExecute
                // answers false, skipToGroupEnd runs and the label is not emitted.
                if (p2.shouldExecute(p3 and 1, p3 and 0x11 != 16)) {
                    // AM label is bold while AM is selected
                    style =
                        if (TimePickerKt.isPm(state)) {
                            style
                        } else {
                            // copy keeps every other attribute of the caller's style and overrides
                            // only the weight, so the two labels differ in nothing but their text
                            // and boldness.
                            style.copy(fontWeight = FontWeight.Bold)
                        }
                    TextKt.Text_Nvy7gAk(
                        Icons.Filled.getString_2EP1pXo(R.string.m3c_time_picker_am, p2),
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        style,
                        p2,
                        0,
                        0,
                        131070,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            else -> {

                if (p2.shouldExecute(p3 and 1, p3 and 0x11 != 16)) {
                    // PM label is bold while PM is selected
                    style =
                        if (TimePickerKt.isPm(state)) {
                            style.copy(fontWeight = FontWeight.Bold)
                        } else {
                            style
                        }
                    TextKt.Text_Nvy7gAk(
                        Icons.Filled.getString_2EP1pXo(R.string.m3c_time_picker_pm, p2),
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        style,
                        p2,
                        0,
                        0,
                        131070,
                    )
                } else {
                    p2.skipToGroupEnd()
                }

            }
        }
        return Unit
    }
}
