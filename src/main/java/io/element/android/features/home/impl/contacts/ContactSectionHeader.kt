/*
 * Draws a section's letter as a full-width padded label in the small secondary style that contact
 * rows use for the user id.
 */
package io.element.android.features.home.impl.contacts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/** The letter above one alphabetical section of the contacts list. */
@Composable
fun ContactSectionHeader(letter: String) {
    // Marking the text as a heading lets screen readers move from section to section.
    Text(
        text = letter,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).semantics { heading() },
        color = ElementTheme.colors.textSecondary,
        style = ElementTheme.typography.fontBodySmRegular,
    )
}
