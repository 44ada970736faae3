/*
 * Lays out a vertical list in which each row pairs a secondary-coloured ordinal with its annotated
 * text.
 */
package io.element.android.libraries.designsystem.atomic.organisms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import kotlinx.collections.immutable.ImmutableList

/** Numbered steps, one line each. */
@Composable
fun NumberedListOrganism(
    items: ImmutableList<AnnotatedString>,
    modifier: Modifier = Modifier,
) {
    // Items sit 20dp apart; within a row, the number and the text are 12dp apart.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        // Numbering is one-based from the list position: the third item gets "3.".
        items.forEachIndexed { index, item ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(text = "${index + 1}.", style = ElementTheme.typography.fontBodyMdRegular, color = ElementTheme.colors.textSecondary)
                // Material3's Text takes the AnnotatedString, so spans such as bold survive.
                androidx.compose.material3.Text(text = item, style = ElementTheme.typography.fontBodyMdRegular)
            }
        }
    }
}
