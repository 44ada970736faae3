/*
 * Builds a single-line search field on BasicTextField, with the caller owning the TextFieldState
 * that holds the query. The decorator pads the inner field and shows the placeholder in the
 * secondary text colour only while the text is empty. The placeholder also becomes the field's
 * content description for accessibility. The outline is a 1dp rounded border in the theme's
 * secondary interactive border colour.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** A one-line text field for a search query, showing [placeholder] while empty. */
@Composable
fun SearchField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    placeholder: String,
) {
    // The caller's modifier comes first, so any size or padding it sets applies outside the
    // border.
    BasicTextField(
        state = state,
        modifier = modifier
            .border(BorderStroke(1.dp, ElementTheme.colors.borderInteractiveSecondary), RoundedCornerShape(24.dp))
            .semantics { contentDescription = placeholder },
        textStyle = LocalTextStyle.current.copy(color = ElementTheme.colors.textPrimary),
        lineLimits = TextFieldLineLimits.SingleLine,
        decorator = { innerTextField ->
            Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                // Reading state.text here ties the placeholder to the current text, so it hides
                // with the first typed character and comes back when the field is cleared.
                if (state.text.isEmpty()) {
                    Text(text = placeholder, color = ElementTheme.colors.textSecondary)
                }
                // It comes after the placeholder in the same Box, so the typed text and cursor
                // draw on top of it at the same padded position.
                innerTextField()
            }
        },
    )
}
