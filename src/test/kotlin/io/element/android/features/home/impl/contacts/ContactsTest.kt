/*
 * Runs the contacts tab of the signed-in home from MainActivity against StubHomeserver.
 * signInWithPartners gives a signed-in user direct chats recorded in m.direct account data,
 * recreates the activity and opens the tab. The tests then check letters, search, the empty state,
 * opening a chat and screen tracking. A Timber tree collects analytics messages so that the
 * tracking test can count them.
 */
package io.element.android.features.home.impl.contacts

import android.util.Log
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.createRoom
import io.element.android.x.MainActivity
import io.element.android.x.storeSignedInSession
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber
import io.element.android.x.waitForText

/** The contacts tab of the signed-in home, from the app's start, against the stand-in homeserver. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val server = StubHomeserver().start()
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (tag == "Analytics" && priority == Log.INFO) logged += message
        }
    }

    @Before
    fun plantTree() = Timber.plant(tree)

    @After
    fun stop() {
        // Timber's trees are global, so the tree planted before each test is uprooted here.
        // Otherwise it would keep adding to an earlier test's list.
        Timber.uproot(tree)
        server.stop()
    }

    /**
     * Signs alice in with a direct chat with each of [partners] (localpart to display name), opens the
     * contacts tab, and returns the chats' room ids.
     */
    private fun signInWithPartners(vararg partners: Pair<String, String>): List<String> {
        val alice = server.storeSignedInSession("alice")
        // Each partner gets an account, a display name, and a direct room created by the signed-in
        // user with the partner joined. The map pairs the partner's user id with a one-element
        // array holding that room's id.
        val direct = partners.associate { (localpart, displayName) ->
            server.createAccount(localpart, "password-$localpart")
            val userId = "@$localpart:${server.serverName}"
            server.accounts.getValue(userId).displayName = displayName
            val room = server.createRoom(alice.userId, null, isDirect = true)
            room.members[userId] = "join"
            userId to JsonArray(listOf(JsonPrimitive(room.roomId)))
        }
        // With no partners, this stores an empty m.direct object.
        server.accountData[alice.userId to "m.direct"] = buildJsonObject { direct.forEach { (k, v) -> put(k, v) } }
        // Recreating makes the app start with the stored session and account data. The test waits
        // for the tab's label to show before clicking it.
        compose.activityRule.scenario.recreate()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Contacts")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Contacts").performClick()
        // associate keeps insertion order, so the room ids come back in the order the partners
        // were given.
        return direct.values.map { it.single().let { id -> (id as JsonPrimitive).content } }
    }

    @Test
    fun dmPartnersShowUnderTheirLettersAndSearchNarrowsThem() {
        signInWithPartners("bob" to "Bob", "carol" to "Carol")
        compose.waitForText("Carol", 5_000)
        compose.onNodeWithText("Bob").assertExists()
        // The letters B and C show, one for each partner's initial.
        compose.onNodeWithText("B").assertExists()
        compose.onNodeWithText("C").assertExists()

        compose.onNode(hasSetTextAction()).performTextInput("car")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Bob")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Carol").assertExists()

        // A query that matches no one shows the no-match message, not the empty state's Start chat
        // button.
        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        compose.waitForText("No contacts match your search", 5_000)
        compose.onNodeWithText("Carol").assertDoesNotExist()
        compose.onNodeWithText("Start chat").assertDoesNotExist()
    }

    @Test
    fun withoutDmPartnersTheEmptyStateOffersStartChat() {
        signInWithPartners()
        compose.waitForText("No contacts yet", 5_000)
        // With no partners at all, the empty state offers Start chat, which leads to the code
        // screen.
        compose.onNodeWithText("Start chat").performClick()
        compose.waitForText("Others scan this code to chat with you.", 5_000)
    }

    @Test
    fun aContactOpensItsDirectChat() {
        val (roomId) = signInWithPartners("bob" to "Bob")
        compose.waitForText("Bob", 5_000)
        compose.onNodeWithText("Bob").performClick()
        // The open chat is recognized by its room id showing.
        compose.waitForText(roomId, 5_000)
    }

    @Test
    fun theContactsScreenIsTrackedFromResumeToPause() {
        signInWithPartners("bob" to "Bob")
        compose.waitForText("Bob", 5_000)
        // Moving from RESUMED to STARTED pauses the activity, which ends the screen's tracking and
        // logs exactly one analytics message.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        assertEquals(1, logged.size)
        assertTrue(logged.single(), logged.single().startsWith("Screen Contacts seen for "))
    }
}
