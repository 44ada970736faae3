/*
 * Draws a fixed 64dp tile in the theme's secondary container colour with 14dp rounded corners,
 * centring a 32dp icon chosen by a sealed Style.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon

/** A large icon on a rounded tile, heading a flow step. */
object BigIcon {
    /**
     * Sealed, so the when in Content must handle every style; a new style needs a branch there.
     */
    sealed interface Style {
        data class Default(val vectorIcon: ImageVector) : Style
    }

    @Composable
    fun Content(style: Style) {
        Box(
            modifier = Modifier.size(64.dp).background(ElementTheme.materialColors.secondaryContainer, RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative, with no content description; 16dp of padding around 32dp
            // fills the 64dp tile exactly.
            when (style) {
                is Style.Default -> Icon(imageVector = style.vectorIcon, contentDescription = null, modifier = Modifier.padding(16.dp).size(32.dp))
            }
        }
    }
}
