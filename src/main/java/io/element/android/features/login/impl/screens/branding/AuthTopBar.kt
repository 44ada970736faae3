/*
 * Draws the auth screens' top bar, which holds at most a back button.
 */
package io.element.android.features.login.impl.screens.branding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton

/** The auth screens' top bar: only a back button. */
@Composable
fun AuthTopBar(
    showBackButton: Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bar keeps its full-width 56 dp height even without the button, so content below sits in
    // the same place either way.
    Box(modifier = modifier.fillMaxWidth().height(56.dp)) {
        if (showBackButton) {
            IconButton(onClick = onBackClick) {
                // The fixed description lets screen readers announce the button.
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        }
    }
}
