/*
 * Shows the signed-in home: a scaffold whose bottom bar switches between the caller's chats
 * content and a contacts tab. The tab is kept as an enum ordinal; HomeNavigationBarSelection turns
 * it into a tab, a bar click writes it back, and the body draws the matching tab.
 */
package io.element.android.features.home.impl

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import im.vector.app.features.analytics.plan.MobileScreen
import info.birdchat.app.R
import io.element.android.features.home.impl.contacts.ContactsView
import io.element.android.features.home.impl.contacts.DmContact
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.services.analytics.impl.DefaultScreenTracker
import timber.log.Timber

/**
 * The signed-in home: a navigation bar between the chats tab ([chats]) and the contacts tab.
 */
@Composable
fun HomeView(
    loadContacts: suspend () -> List<DmContact>,
    screenTracker: DefaultScreenTracker,
    onStartChat: () -> Unit,
    onContactClick: (DmContact) -> Unit,
    modifier: Modifier = Modifier,
    chats: @Composable (Modifier) -> Unit,
) {
    // Holds the tab ordinal, 0 being Chats; it survives screen recreation.
    val selectedIndex = rememberSaveable { mutableIntStateOf(0) }
    // Reading the index in invoke recomposes this on each tab change: 1 gives Contacts, and an
    // out-of-range 5 gives Chats. The cast is needed as invoke returns Any.
    val currentItem = remember(selectedIndex) { HomeNavigationBarSelection(0, selectedIndex) }() as HomeNavigationBarItem
    Scaffold(
        modifier = modifier,
        bottomBar = {
            NavigationBar {
                // An item's ordinal is the index the selection reads back, since bottomItems lists
                // every entry in order.
                HomeNavigationBarItem.bottomItems.forEach { item ->
                    NavigationBarItem(
                        selected = item == currentItem,
                        onClick = { selectedIndex.intValue = item.ordinal },
                        icon = {},
                        label = { Text(stringResource(item.labelRes)) },
                    )
                }
            }
        },
    ) { padding ->
        when (currentItem) {
            HomeNavigationBarItem.Chats -> chats(Modifier.padding(padding))
            // Leaving this tab drops ContactsTab's remembered state, so returning loads the
            // contacts again.
            HomeNavigationBarItem.Contacts -> ContactsTab(loadContacts, screenTracker, onStartChat, onContactClick, Modifier.padding(padding))
        }
    }
}

/**
 * Loads contacts once per attempt and shows either an error with a retry button or the list.
 */
@Composable
private fun ContactsTab(
    loadContacts: suspend () -> List<DmContact>,
    screenTracker: DefaultScreenTracker,
    onStartChat: () -> Unit,
    onContactClick: (DmContact) -> Unit,
    modifier: Modifier,
) {
    screenTracker.TrackScreen(MobileScreen.ScreenName.Contacts, currentComposer, 0)
    var attempt by remember { mutableStateOf(0) }
    var result by remember { mutableStateOf<Result<List<DmContact>>?>(null) }
    // Runs on first composition and again whenever attempt changes; a failed load is logged and
    // kept as a Failure.
    androidx.compose.runtime.LaunchedEffect(attempt) {
        result = runCatching { loadContacts() }.onFailure { Timber.w(it, "Contacts could not be loaded") }
    }
    val lazyListState = rememberLazyListState()
    // Only a failure shows the error; while result is null the list is shown empty.
    if (result?.isFailure == true) {
        Column(modifier) {
            Text(stringResource(R.string.screen_home_contacts_error))
            // Clearing result first hides the error at once; bumping attempt then restarts the
            // load.
            Button(text = stringResource(R.string.action_try_again_contacts), onClick = { result = null; attempt++ })
        }
    } else {
        ContactsView(
            contacts = result?.getOrNull().orEmpty(),
            isCreatingDm = false,
            onContactClick = onContactClick,
            onStartChat = onStartChat,
            lazyListState = lazyListState,
            contentPadding = PaddingValues(),
            modifier = modifier,
        )
    }
}
