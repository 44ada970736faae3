/*
 * Wraps the Material 3 list item so that callers can give the leading slot as a ListItemContent
 * instead of a composable lambda.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.components.list.ListItemContent

@Composable
fun ListItem(
    headlineContent: @Composable () -> Unit,
    supportingContent: (@Composable () -> Unit)? = null,
    leadingContent: ListItemContent? = null,
) {
    // A null leadingContent stays null; otherwise it becomes a lambda that draws the content with
    // View().
    androidx.compose.material3.ListItem(
        headlineContent = headlineContent,
        supportingContent = supportingContent,
        leadingContent = leadingContent?.let { content -> { content.View() } },
    )
}
