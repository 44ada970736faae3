package io.element.android.appnav.intent

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import io.element.android.features.qrscan.impl.joinLink
import io.element.android.features.qrscan.impl.roomWithInviteCode
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.storeSignedInSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.x.waitForText

/** A join link opened while signed out is kept, and redeemed once after sign-in; one opened while the app runs is redeemed at once. */
@RunWith(RobolectricTestRunner::class)
class RoomInviteLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = StubHomeserver().start()
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @After
    fun stop() = server.stop()

    /** A site's join link for [code], as a browser opens it in this app. */
    private fun joinLinkIntent(code: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(server.joinLink(code))).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)

    private fun keptCode(): String? = runBlocking {
        app.preferencesDataStoreFactory.create("pending_room_invite").data.first()[stringPreferencesKey("code")]
    }

    @Test
    fun joinLinkOpenedWhileSignedOutIsRedeemedOnceAfterSignIn() {
        server.createAccount("bob", "password-bob")
        val roomId = server.roomWithInviteCode("@bob:localhost", "garden-code")
        // The link opens the app through the manifest's join-link filter; other https links don't.
        val intent = joinLinkIntent("garden-code")
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        val otherLink = Intent(Intent.ACTION_VIEW, Uri.parse(server.joinLink("x").replace("/join", "/other"))).setPackage(app.packageName)
        assertEquals(null, app.packageManager.resolveActivity(otherLink, 0))

        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForText("Welcome", 20_000)
            compose.waitUntil(20_000) { keptCode() == "garden-code" }
            assertEquals(null, server.rooms.getValue(roomId).members["@alice:localhost"])

            // Signed in: the app starts the logged-in flow, which redeems the kept invite and opens the room.
            server.storeSignedInSession("alice")
            scenario.recreate()
            compose.waitForText(roomId, 20_000)
            assertEquals("join", server.rooms.getValue(roomId).members["@alice:localhost"])
            assertEquals(null, keptCode())

            // Once: alice leaves the room and goes back Home, and a later start doesn't bring her back in.
            server.rooms.getValue(roomId).members.remove("@alice:localhost")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            scenario.recreate()
            compose.waitForText("@alice:localhost", 20_000)
            runCatching { compose.waitUntil(3_000) { server.rooms.getValue(roomId).members["@alice:localhost"] != null } }
            assertEquals(null, server.rooms.getValue(roomId).members["@alice:localhost"])
            assertEquals(1, server.site.redemptions.getValue(roomId).size)

            // With the app open, Android hands a later link to the single-task activity in front.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.launchMode)
            val pondId = server.roomWithInviteCode("@bob:localhost", "pond-code")
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, joinLinkIntent("pond-code")) }
            compose.waitForText(pondId, 20_000)
            assertEquals("join", server.rooms.getValue(pondId).members["@alice:localhost"])
            assertEquals(1, server.site.redemptions.getValue(pondId).size)
        }
    }
}
