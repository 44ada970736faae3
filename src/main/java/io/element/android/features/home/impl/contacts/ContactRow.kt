/*
 * Draws one contact as a clickable row: a 50 dp avatar circle with the name's first letter, built
 * by ContactsViewContent and avatarText, beside the name and, when asked, the full user id.
 */
package io.element.android.features.home.impl.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * One contact: a round avatar with the name's first letter, the name, and the user id when
 * [showUserId] (another contact has the same name).
 */
@Composable
fun ContactRow(
    contact: DmContact,
    onClick: () -> Unit,
    showUserId: Boolean = false,
) {
    val userId = contact.user.userId.value
    // A blank or missing display name falls back to the user id's local part: "@bob:server" gives
    // "bob".
    val name = contact.user.displayName?.trim()?.takeIf { it.isNotEmpty() } ?: userId.removePrefix("@").substringBefore(":")
    // Clickable comes before padding, so the whole padded row reacts to touch.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar repeats the name's letter: screen readers skip it.
        Box(modifier = Modifier.clearAndSetSemantics {}) {
            // The onClick-first constructor picks the circle kind, which also calls onClick; the
            // changed value 0 means it is never skipped. "bob" shows "B".
            ContactsViewContent(onClick, name.take(1).uppercase()).invoke(this, currentComposer, 0)
        }
        Column {
            Text(text = name, style = ElementTheme.typography.fontBodyLgMedium)
            // The id tells apart contacts that share the same name.
            if (showUserId) {
                Text(text = userId, color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodySmRegular)
            }
        }
    }
}

/** The avatar circle's content: [text] centred. */
internal fun avatarText(text: String): @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Called by the avatar circle to fill it with the letter.
        Text(text = text)
    }
}
