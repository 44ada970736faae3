/*
 * Builds three icons once, when the object loads, and returns the same ImageVector from their
 * composable getters.
 */
package io.element.android.compound.tokens.generated

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The compound icons the screens name. Each is a plain solid-shape placeholder on a 24 x 24 grid.
 */
object CompoundIcons {
    private val visibility = icon("Visibility") { oval(12f, 12f, 9f, 5f) }
    private val visibilityOff = icon("VisibilityOff") {
        oval(12f, 12f, 9f, 5f)
        // A thin diagonal bar, from about (3, 4) to (21, 19), drawn over the same oval.
        moveTo(3f, 4f); lineTo(4.5f, 2.5f); lineTo(21f, 19f); lineTo(19.5f, 20.5f); close()
    }
    private val takePhotoSolid = icon("TakePhotoSolid") {
        // The outline of a camera body with a raised top in the middle, closed back at (2, 7).
        moveTo(2f, 7f); lineTo(8f, 7f); lineTo(9.5f, 4f); lineTo(14.5f, 4f); lineTo(16f, 7f)
        lineTo(22f, 7f); lineTo(22f, 20f); lineTo(2f, 20f); close()
    }

    @Composable
    fun Visibility(): ImageVector = visibility

    @Composable
    fun VisibilityOff(): ImageVector = visibilityOff

    @Composable
    fun TakePhotoSolid(): ImageVector = takePhotoSolid

    /**
     * Draws a full ellipse as two half arcs. For (12, 12, 9, 5) the path runs from (3, 12) to (21,
     * 12) and back, so it spans x 3 to 21 and y 7 to 17.
     */
    private fun PathBuilder.oval(cx: Float, cy: Float, rx: Float, ry: Float) {
        moveTo(cx - rx, cy)
        arcTo(rx, ry, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = cx + rx, y1 = cy)
        arcTo(rx, ry, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = cx - rx, y1 = cy)
        close()
    }

    /**
     * A 24 by 24 viewport at 24 dp makes one unit one dp. Every path is filled solid black.
     */
    private fun icon(name: String, pathBuilder: PathBuilder.() -> Unit): ImageVector =
        ImageVector.Builder(name = name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
            .path(fill = SolidColor(Color.Black), pathBuilder = pathBuilder)
            .build()
}
