/*
 * Exposes the Material 3 icon button here, passing only the click handler and its content.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable

@Composable
fun IconButton(
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    androidx.compose.material3.IconButton(onClick = onClick, content = content)
}
