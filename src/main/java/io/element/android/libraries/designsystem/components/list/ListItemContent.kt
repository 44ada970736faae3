/*
 * Models a list item's leading slot as a sealed type that renders itself.
 */
package io.element.android.libraries.designsystem.components.list

import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconSource

/**
 * Content at the leading edge of a list item.
 */
sealed interface ListItemContent {
    data class Icon(val iconSource: IconSource) : ListItemContent

    @Composable
    fun View() {
        // Only the vector icon source is drawn, and it has no content description.
        when (this) {
            is Icon -> when (val source = iconSource) {
                is IconSource.Vector -> Icon(imageVector = source.vector, contentDescription = null)
            }
        }
    }
}
