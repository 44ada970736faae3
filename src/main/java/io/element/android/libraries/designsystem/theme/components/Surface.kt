/*
 * Thin wrappers over the Material 3 Surface and CircularProgressIndicator. By default the surface
 * is rectangular, has no border and uses the theme's background colour.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

@Composable
@JvmName("Surface")
fun Surface(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.background,
    shape: Shape = RectangleShape,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    androidx.compose.material3.Surface(modifier = modifier, shape = shape, color = color, border = border, content = content)
}

@Composable
fun CircularProgressIndicator(modifier: Modifier = Modifier, progress: (() -> Float)? = null) {
    // Without a progress lambda the indicator spins indefinitely. With one, it fills the fraction
    // the lambda returns; for example, 0.25 fills a quarter of the circle.
    if (progress == null) {
        androidx.compose.material3.CircularProgressIndicator(modifier = modifier)
    } else {
        androidx.compose.material3.CircularProgressIndicator(progress = progress, modifier = modifier)
    }
}
