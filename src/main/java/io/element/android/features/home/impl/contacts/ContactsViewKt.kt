/*
 * Filters, sections and lists direct-message contacts under a search field. Typing changes the
 * remembered text state, which changes the trimmed query and recomputes the groups, while
 * duplicate display names are counted separately so those rows can also show user ids. When no
 * contact matches, a single ContactsViewContent item supplies the empty state.
 */
@file:JvmName("ContactsViewKt")

package io.element.android.features.home.impl.contacts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import info.birdchat.app.R

import io.element.android.libraries.designsystem.theme.components.SearchField

/**
 * Search field followed by the contacts matching the query, grouped into
 * alphabetical sections by the first letter of their name.
 */
@Composable
fun ContactsView(
    contacts: List<DmContact>,
    isCreatingDm: Boolean,
    onContactClick: (DmContact) -> Unit,
    onStartChat: () -> Unit,
    lazyListState: LazyListState,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    val searchFieldState = rememberTextFieldState()
    // Trimming makes "  al " filter as "al" and turns whitespace-only input into "", which matches
    // every contact.
    val query = searchFieldState.text.toString().trim()

    // Names shared by more than one contact.
    val duplicateNames = remember(contacts) {
        // Names are trimmed and lowercased, so "Alice" and " alice" collide; contacts without a
        // display name all share the null key, so two of them also count as duplicates.
        contacts.groupingBy { it.user.displayName?.trim()?.lowercase() }
            .eachCount()
            .filterValues { it > 1 }
            .keys
    }

    val grouper = remember { ContactAlphabeticalGrouper() }

    // Recomputed only when the contacts list or the query changes, not on every recomposition.
    val groups = remember(contacts, query) {
        contacts
            .filter { contact ->
                val display = contact.user.displayName.orEmpty()
                val userId = contact.user.userId.value
                display.contains(query, ignoreCase = true) ||
                    userId.contains(query, ignoreCase = true)
            }
            .map { contact ->
                val name = contact.user.displayName?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?: contact.user.userId.value.removePrefix("@")
                    .substringBefore(":")
                // Section label from the alphabetic index; anything that is not a single A-Z letter goes under "#".
                val label = if (name.isNotEmpty() && Character.isLetter(name.codePointAt(0))) {
                    val index = grouper.index
                    index.getBucket(index.getBucketIndex(name))?.label
                } else {
                    null
                }
                val letter = label?.takeIf { it.length == 1 && it[0] in 'A'..'Z' } ?: "#"
                ContactAlphabeticalGrouper.IndexedContact(contact, name, letter)
            }
            .sortedWith(compareBy { grouper.sortKey(it) })
            .groupBy(ContactAlphabeticalGrouper.IndexedContact::letter)
            .map { (letter, rows) -> ContactGroup(letter, rows.map { it.contact }) }
    }

    Column(modifier = modifier.fillMaxSize()) {
        SearchField(
            searchFieldState,
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            stringResource(R.string.screen_home_contacts_search),
        )
        LazyColumn(
            state = lazyListState,
            contentPadding = contentPadding,
        ) {

            groups.forEach { group ->
                item(key = "section_${group.letter}") {
                    ContactSectionHeader(group.letter)
                }
                // Row keys must be unique across the whole list, so each user id is expected once
                // in contacts.
                items(
                    items = group.contacts,
                    key = { it.user.userId.value },
                ) { contact ->
                    ContactRow(
                        contact = contact,
                        onClick = { onContactClick(contact) },
                        showUserId = contact.user.displayName?.trim()?.lowercase() in duplicateNames,
                    )
                }
            }
            if (groups.isEmpty()) {
                item(key = "empty") {
                    // Passes the trimmed query through the kind 0 constructor, with changed 0 so
                    // the body always runs.
                    ContactsViewContent(query, onStartChat).invoke(this, currentComposer, 0)
                }
            }
        }
    }
}
