/*
 * Builds a full-screen step layout in three vertical bands: an optional back button, a scrolling
 * middle column, and a button column fixed at the bottom. The middle column takes all remaining
 * height through weight, so long content scrolls while the buttons stay visible. The header pieces
 * are centred horizontally above the caller's content.
 */
package io.element.android.libraries.designsystem.atomic.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * One step of a flow: a back button, a big icon, a title and subtitle, the step's content, and its
 * buttons at the bottom.
 */
@Composable
fun FlowStepPage(
    iconStyle: BigIcon.Style,
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    subtitle: String? = null,
    content: @Composable () -> Unit = {},
    buttons: @Composable ColumnScope.() -> Unit = {},
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        // No back button is drawn when onBackClick is null, so the icon starts at the top.
        if (onBackClick != null) {
            IconButton(onClick = onBackClick) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        }
        // weight(1f) bounds this column to the height left over after the back button and the
        // buttons, which lets verticalScroll scroll instead of growing.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(24.dp))
            BigIcon.Content(style = iconStyle)
            Spacer(Modifier.height(16.dp))
            Text(text = title, style = ElementTheme.typography.fontHeadingMdBold, textAlign = TextAlign.Center)
            // The 8dp gap is added only together with a subtitle, so a missing subtitle leaves no
            // stray space.
            if (subtitle != null) {
                Spacer(Modifier.height(8.dp))
                Text(text = subtitle, style = ElementTheme.typography.fontBodyMdRegular, color = ElementTheme.colors.textSecondary, textAlign = TextAlign.Center)
            }
            content()
        }
        // buttons runs in this column's ColumnScope, with 12dp between buttons.
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp), content = buttons)
    }
}
