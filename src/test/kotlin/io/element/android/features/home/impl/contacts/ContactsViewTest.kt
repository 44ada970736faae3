/*
 * Renders the contacts list on its own with fixed DmContact rows and reads the result back from
 * the semantics tree. show sets the composable's content, and listTexts walks every semantics node
 * to collect the displayed texts in tree order. The tests then compare that flat list with the
 * expected section headers, rows and user IDs, and with what a search leaves. The tall screen
 * qualifier keeps every row inside the viewport, which a lazy list needs before it composes those
 * rows.
 */
package io.element.android.features.home.impl.contacts

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextInput
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules by which the contacts list sections, orders and searches its contacts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ContactsViewTest {
    @get:Rule
    val compose = createComposeRule()

    private fun contact(localpart: String, displayName: String?) =
        DmContact(MatrixUser(UserId("@$localpart:example.org"), displayName), RoomId("!$localpart:example.org"))

    /**
     * Each call replaces the whole content. The callbacks do nothing because the tests only read
     * texts, and isCreatingDm is false throughout.
     */
    private fun show(vararg contacts: DmContact) = compose.setContent {
        ContactsView(
            contacts = contacts.toList(),
            isCreatingDm = false,
            onContactClick = {},
            onStartChat = {},
            lazyListState = rememberLazyListState(),
            contentPadding = PaddingValues(),
        )
    }

    /** The list's texts in order, without the search field's placeholder. */
    private fun listTexts(): List<String> {
        // Pre-order walk: a node's own Text entries come before any of its children's, and
        // children keep their semantics order, so headers and rows come out in the order the tree
        // holds them.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        // List minus an element removes only its first occurrence, so only one copy of the
        // placeholder text is dropped.
        return texts(compose.onRoot().fetchSemanticsNode()) - "Search contacts"
    }

    @Test
    fun sectionsFollowTheAlphabetWithOtherNamesLastAndRowsInCollationOrder() {
        // Trimmed and case-folded names decide the order: " adam " shows as "adam" and sorts
        // before "Anna". "Émile" files under E. A null display name falls back to the localpart
        // "zed". Names starting with a digit or a non-Latin letter go under "#", after every
        // letter section.
        show(
            contact("emile", "Émile"),
            contact("bob", "bob"),
            contact("club", "42 Club"),
            contact("anna", "Anna"),
            contact("adam", " adam "),
            contact("zed", null),
            contact("wang", "王"),
        )
        assertEquals(
            listOf("A", "adam", "Anna", "B", "bob", "E", "Émile", "Z", "zed", "#", "42 Club", "王"),
            listTexts(),
        )
    }

    @Test
    fun contactsSharingANameShowTheirUserIds() {
        // "sam " trims to a name that equals "Sam" without regard to case, so both rows show their
        // user IDs, and "sam" comes before "Sam". "Tom" is unique and shows no ID.
        show(contact("sam1", "Sam"), contact("sam2", "sam "), contact("tom", "Tom"))
        assertEquals(
            listOf("S", "sam", "@sam2:example.org", "Sam", "@sam1:example.org", "T", "Tom"),
            listTexts(),
        )
    }

    @Test
    fun searchMatchesTheUserIdAsWellAsTheName() {
        show(contact("carol", "Carol"), contact("xyz", "Dave"), contact("bob", "Bob"))
        // No display name contains "xy", so the only match is the user ID "@xyz:example.org",
        // matched without regard to case. waitForIdle lets the filtered list recompose before it
        // is read.
        compose.onNode(hasSetTextAction()).performTextInput("XY")
        compose.waitForIdle()
        assertEquals(listOf("D", "Dave"), listTexts())
    }
}
