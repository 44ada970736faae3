/*
 * Exercises the room invite-code panel through the whole app. A session is stored, the activity is
 * recreated so it starts signed in, and the test clicks from Home into the room and then into its
 * invite details. The site on the local homeserver holds the codes, redemptions and feature flags,
 * and the test reads them while holding the server's lock to learn which code the screen created.
 * The first test follows the code from showing, through a redemption and a refresh, to a confirmed
 * revoke. The second turns the room flag off to check the load and revoke error messages, and
 * checks that Retry loads the code again.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.createRoom
import io.element.android.x.MainActivity
import io.element.android.x.storeSignedInSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.x.waitForText

@RunWith(RobolectricTestRunner::class)
class RoomInviteDetailsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val server = StubHomeserver().start()

    @After
    fun stop() = server.stop()

    /**
     * Waits for the text first, so the click is not attempted on a node that has not been composed
     * yet.
     */
    private fun click(text: String) {
        compose.waitForText(text)
        compose.onNodeWithText(text).performClick()
    }

    /** Signs alice in with a room "Garden" and opens the room's invite details from Home; returns the room's id. */
    private fun openInviteDetails(): String {
        server.storeSignedInSession("alice")
        val roomId = server.createRoom("@alice:localhost", "Garden", isDirect = false).roomId
        // Recreated so the activity starts with the session stored just above and shows the new
        // room on Home.
        compose.activityRule.scenario.recreate()
        click("Garden")
        click("Invite code")
        return roomId
    }

    private fun liveCode(roomId: String): String {
        // Opening the panel leads the site to create the code, so this polls until an unrevoked
        // code for the room exists; each read synchronizes on the server object.
        compose.waitUntil(10_000) { synchronized(server) { server.site.inviteCodes.values.any { it.roomId == roomId && !it.revoked } } }
        // single requires exactly one live code for the room, so a second unrevoked code fails the
        // test here.
        return synchronized(server) { server.site.inviteCodes.values.single { it.roomId == roomId && !it.revoked }.code }
    }

    @Test
    fun thePanelShowsTheCodeAndRedemptionsAndRevokesAfterConfirmation() {
        val roomId = openInviteDetails()
        val code = liveCode(roomId)
        compose.waitForText(code)
        compose.waitForText("${server.baseUrl}/_synapse/client/site/v1/join?code=$code")
        compose.waitForText("Nobody has joined with this code yet.")

        val bobToken = server.createAccount("bob", "pw")
        // Bob redeems the code over HTTP with his own bearer token, outside the app.
        val redeem = Request.Builder().url("${server.baseUrl}/_synapse/client/site/v1/room_invite_code/$code:redeem")
            .header("Authorization", "Bearer $bobToken").post("{}".toRequestBody("application/json".toMediaType())).build()
        assertEquals(200, OkHttpClient().newCall(redeem).execute().use { it.code })
        // Closing and reopening the panel loads it again, so the new redemption shows.
        click("Close")
        click("Invite code")
        compose.waitForText("@bob:localhost")
        // The text of the second value of the room's only redemption must appear next to bob's id.
        compose.waitForText(server.site.redemptions.getValue(roomId).single().second.toString())

        click("Revoke code")
        compose.waitForText("Revoke this invite code? Nobody will be able to join with it any more.")
        // After the first click only the confirmation shows, and the code is still live until
        // Revoke is pressed.
        assertTrue(server.site.inviteCodes.getValue(code).revoked.not())
        click("Revoke")
        compose.waitForText("This invite code has been revoked.")
        assertTrue(server.site.inviteCodes.getValue(code).revoked)
    }

    @Test
    fun whenTheSiteRefusesTheErrorsShowAndRetryLoadsAgain() {
        server.storeSignedInSession("alice")
        val roomId = server.createRoom("@alice:localhost", "Garden", isDirect = false).roomId
        compose.activityRule.scenario.recreate()
        click("Garden")
        compose.waitForText("Invite code")
        // The screen's own first load made the room's code; a late one would meet the refusals below.
        liveCode(roomId)
        // Turning the flag off after the code exists makes the next opening of the panel fail to
        // load.
        server.site.enabled["io.auto_release.room_qr"] = false
        click("Invite code")
        compose.waitForText("Couldn't load the invite code.")
        server.site.enabled["io.auto_release.room_qr"] = true
        click("Retry")
        val code = liveCode(roomId)
        compose.waitForText(code)

        server.site.enabled["io.auto_release.room_qr"] = false
        click("Revoke code")
        click("Revoke")
        compose.waitForText("Couldn't revoke the invite code.")
        // The refused revoke leaves the site's code live.
        assertTrue(server.site.inviteCodes.getValue(code).revoked.not())
    }
}
