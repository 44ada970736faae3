package io.element.android.libraries.designsystem.theme.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Where an icon's image comes from.
 */
sealed interface IconSource {
    data class Vector(val vector: ImageVector) : IconSource
}
