/*
 * Each call handles one argument by classId. The touch kinds store a clamped position in progress,
 * using the size held in slideBarSize. The drawing kind reads both states back to paint the
 * marker.
 */
package io.brilenex.colorpicker.pickers

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

/**
 * Shared lambda: kind 0 handles touches on a slide bar, kind 1 handles touches on a
 * two-dimensional picker area, any other kind draws the picker's selection circle.
 * For the drawing kind [slideBarSize] holds the selected color and [progress] the circle center.
 */
class ColorSlideBarLambda (
    val slideBarSize: MutableState<Any?>,
    val progress: MutableState<Any?>,
    val classId: Int,
): Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                val event = p1 as MotionEvent
                when (event.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE -> {

                        // Normalizes the touch to a fraction of the bar width: width 200 and x 250
                        // give 1.25, which is clamped to 1, and x -10 gives 0.
                        progress.value = (event.x / (slideBarSize.value as IntSize).width)
                            .coerceIn(0f, 1f)
                    }
                }

                // Every action reports the event as handled, including up and cancel, which leave
                // progress unchanged.
                return true
            }
            1 -> {
                val event = p1 as MotionEvent
                when (event.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE -> {
                        // Keeps the point inside the area in pixels: on a 300 by 200 area, a touch
                        // at (320, -5) is stored as (300, 0).
                        progress.value = Offset(
                            event.x.coerceIn(0f, (slideBarSize.value as IntSize).width.toFloat()),
                            event.y.coerceIn(0f, (slideBarSize.value as IntSize).height.toFloat())
                        )
                    }
                }

                return true
            }
            else -> {
                val scope = p1 as DrawScope
                // Alpha is forced to 1, so the marker stays visible even for a transparent
                // selection.
                val color = (slideBarSize.value as Color).copy(alpha = 1f)
                val center = progress.value as Offset
                scope.drawCircle(color = color, radius = 30f, center = center)
                // The rings are drawn after the fill so they sit on top of it: a 5 pixel white
                // ring, then a 1 pixel light gray line along its middle.
                scope.drawCircle(color = Color.White, radius = 30f, center = center, style = Stroke(width = 5f))
                scope.drawCircle(color = Color.LightGray, radius = 30f, center = center, style = Stroke(width = 1f))
                return Unit
            }
        }
    }
}
