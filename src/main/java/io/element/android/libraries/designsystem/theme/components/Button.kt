/*
 * Thin wrappers over Material3 buttons that take a text label; the filled and outlined ones
 * enforce a 48dp minimum height and can show an inline spinner before the label.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showProgress: Boolean = false,
) {
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier.heightIn(min = 48.dp), enabled = enabled) {
        // showProgress doesn't disable the button; callers pass enabled separately if clicks must
        // stop while it spins.
        if (showProgress) ButtonProgress()
        Text(text = text)
    }
}

@Composable
fun OutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showProgress: Boolean = false,
) {
    androidx.compose.material3.OutlinedButton(onClick = onClick, modifier = modifier.heightIn(min = 48.dp), enabled = enabled) {
        if (showProgress) ButtonProgress()
        Text(text = text)
    }
}

@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    androidx.compose.material3.TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text)
    }
}

@Composable
private fun ButtonProgress() {
    // The spinner takes the button's current content colour, so it matches the label whether the
    // button is enabled or disabled; 8dp separates it from the text.
    androidx.compose.material3.CircularProgressIndicator(modifier = Modifier.size(20.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
    Spacer(Modifier.width(8.dp))
}
