/*
 * Signed-in tests of the QR screen reached from Home. A StubHomeserver and StubCamera are set up
 * for each test, and openQrScreen stores a session and opens the screen. Camera frames come from
 * StubCamera, and gallery picks are answered through Robolectric's activity-result shadow. The
 * tests check the user's own code by decoding it again, redeeming a join link from an image twice
 * plus the error cases, and a scanned user code that opens a direct room and then the same one
 * again.
 */
package io.element.android.features.qrscan.impl

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.RGBLuminanceSource
import io.element.android.features.qrscan.api.`QrPayload$User`
import io.element.android.libraries.qrcode.QrCodeImageDecoder
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.camera.StubCamera
import io.element.android.x.MainActivity
import io.element.android.x.storeSignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import io.element.android.x.waitForText

/** The QR screen as a signed-in user opens it from Home, against the stand-in homeserver and site. */
@RunWith(RobolectricTestRunner::class)
class QrScanAndUserCardTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Created again for each test, since JUnit builds a new instance per test.
     */
    private val server = StubHomeserver().start()

    /**
     * Frames left by an earlier test would otherwise be scanned as soon as the scanner opens.
     */
    @Before
    fun clearCamera() = StubCamera.clear()

    @After
    fun stop() = server.stop()

    private fun openQrScreen(localpart: String) {
        server.storeSignedInSession(localpart)
        compose.activityRule.scenario.recreate()
        // Requiring a click action picks the control among nodes that may show the same text.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("QR code") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("QR code") and hasClickAction()).performClick()
        compose.waitForText("My code", 20_000)
    }

    /** Back from the opened room to the QR screen, which opens on the user card again, then to its scanner. */
    private fun backToScanner() {
        // Back goes through the activity's dispatcher, as the system back button would.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Scan", 20_000)
        compose.onNodeWithText("Scan").performClick()
    }

    /** Picks [file] in the gallery that the screen's "Pick an image" opens. */
    private fun pickImage(file: File) {
        compose.waitForText("Pick an image", 20_000)
        compose.onNodeWithText("Pick an image").performClick()
        compose.activityRule.scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            val request = shadow.nextStartedActivityForResult
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
    }

    @Test
    fun userCardShowsTheOwnUserCode() {
        openQrScreen("alice")
        val code = "matrix:u/alice:localhost?action=chat"
        // The QR image carries the code text as its content description, so its presence shows the
        // code is drawn.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription(code)).fetchSemanticsNodes().isNotEmpty() }
        val bitmap = qrCodeBitmap(code)
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // decode returns null when no code is found, and the !! turns that into a failure.
        val decoded = QrCodeImageDecoder.decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))!!.decodeToString()
        assertEquals(code, decoded)
        // The drawn text parses back to the signed-in user's own ID when checked against the
        // server's URL.
        assertEquals(`QrPayload$User`("@alice:localhost"), DefaultQrPayloadParser().parse(decoded, server.baseUrl))
    }

    @Test
    fun galleryJoinLinkRedeemsTheCodeAndOpensTheRoom() {
        val dir = ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir
        server.createAccount("bob", "password-bob")
        // The room belongs to another account and can be joined with this invite code; its join
        // link is rendered into a PNG in the cache directory.
        val roomId = server.roomWithInviteCode("@bob:localhost", "garden-code")
        val joinLinkImage = qrPng(dir, server.joinLink("garden-code"))
        openQrScreen("alice")
        compose.onNodeWithText("Scan").performClick()

        pickImage(joinLinkImage)
        compose.waitForText(roomId, 20_000)
        // Redeeming the code made the signed-in user a joined member.
        assertEquals("join", server.rooms.getValue(roomId).members["@alice:localhost"])

        // The same image again: the site answers that alice is already in, and the room opens again.
        backToScanner()
        pickImage(joinLinkImage)
        compose.waitForText(roomId, 20_000)
        // Only one redemption is recorded, although the room opened twice.
        assertEquals(1, server.site.redemptions.getValue(roomId).size)

        backToScanner()
        // An image with no code gives the not-found message, and "Try again" reopens the picker.
        pickImage(qrPng(dir, null))
        compose.waitForText("No QR code was found in this image.", 20_000)
        compose.onNodeWithText("Try again").performClick()

        pickImage(qrPng(dir, server.joinLink("no-such-code")))
        // An unknown code is refused by the site, and its message is shown.
        compose.waitForText("This invite does not exist or was revoked.", 20_000)
    }

    @Test
    fun scannedUserCodeOpensANewDmAndThenTheSameDm() {
        // Granting the camera permission in advance lets the scanner start without a prompt.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        server.createAccount("bob", "password-bob")
        openQrScreen("alice")
        compose.onNodeWithText("Scan").performClick()

        StubCamera.show(qrFrame("matrix:u/bob:localhost?action=chat"))
        // Polls the server's rooms because the direct room is created there. waitForIdle inside
        // the loop lets the app run before each check.
        compose.waitUntil(20_000) { compose.waitForIdle(); server.rooms.values.any { it.isDirect } }
        val dm = server.rooms.values.single { it.isDirect }
        compose.waitForText(dm.roomId, 20_000)
        // The other user is only invited at this point.
        assertEquals("invite", dm.members["@bob:localhost"])

        // Back on the scanner, the camera still shows bob's code: the same DM opens.
        backToScanner()
        compose.waitForText(dm.roomId, 20_000)
        // Still exactly one direct room, so the second scan reused it.
        assertEquals(listOf(dm.roomId), server.rooms.values.filter { it.isDirect }.map { it.roomId })
    }
}
