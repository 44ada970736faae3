/*
 * Drives the QR scan presenter inside a Compose test rule against a local homeserver that each
 * test starts, sending it scan events and reading back the action it settles on. presentFor signs
 * a user in, restores that session's client through the application and composes the presenter. It
 * must therefore run after the server's accounts, rooms and invite codes are set up, and before
 * any scan. scan resets the action with TryAgain, sends the encoded text, and waits up to 20
 * seconds for a Failure or a RoomReady, which each test compares with the outcome expected for
 * that kind of code.
 */
package io.element.android.features.qrscan.impl

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.StubInviteCode
import io.element.android.stubs.createRoom
import io.element.android.x.ElementXApplication
import io.element.android.x.storeSignedInSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the presenter reports each outcome of a scan, against the stand-in homeserver and site. */
@RunWith(RobolectricTestRunner::class)
class QrScanPresenterTest {
    @get:Rule
    val compose = createComposeRule()

    private val server = StubHomeserver().start()
    /**
     * Rewritten on every recomposition by the setContent in presentFor; it is read only inside
     * runOnIdle or after waitForIdle, so it holds the latest frame's state.
     */
    private lateinit var state: QrScanState

    @After
    fun stop() = server.stop()

    private fun presentFor(localpart: String) {
        val session = server.storeSignedInSession(localpart)
        val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
        // runBlocking bridges to the suspending getOrRestore, and the cast fails at once if the
        // provider returns any other client type.
        val client = runBlocking { app.matrixClientProvider.getOrRestore(SessionId(session.userId)).getOrThrow() as RustMatrixClient }
        val presenter = QrScanPresenter(client, DefaultPermissionsPresenter.Factory(), DefaultQrPayloadParser())
        compose.setContent { state = presenter.present() }
    }

    private fun scan(text: String): QrScanAction {
        // TryAgain first puts the action back to Idle (as checked further down), so the wait below
        // cannot end on the previous scan's Failure.
        compose.runOnIdle { state.eventSink(`QrScanEvent$TryAgain`.INSTANCE) }
        compose.runOnIdle { state.eventSink(`QrScanEvent$QrCodeScanned`(text.encodeToByteArray())) }
        // waitForIdle inside the condition lets recomposition publish the presenter's newest state
        // before it is checked; only a final outcome ends the wait.
        compose.waitUntil(20_000) { compose.waitForIdle(); state.action is QrScanAction.Failure || state.action is QrScanAction.RoomReady }
        return state.action
    }

    private fun failure(error: QrScanError) = QrScanAction.Failure(error)

    @Test
    fun eachFailureOfAScanIsReported() {
        server.createAccount("bob", "password-bob")
        val inviterLeft = server.roomWithInviteCode("@bob:localhost", "left")
        // Removing bob from the member map leaves the code pointing at a room its inviter has
        // left, which is reported below as InviterInactive.
        server.rooms.getValue(inviterLeft).members.remove("@bob:localhost")
        val banned = server.roomWithInviteCode("@bob:localhost", "banned")
        // Setting alice's membership to "ban" makes the later join through this code come back as
        // RoomBanned.
        server.rooms.getValue(banned).members["@alice:localhost"] = "ban"
        val dm = server.createRoom("@bob:localhost", null, isDirect = true)
        server.site.inviteCodes["dm"] = StubInviteCode("dm", dm.roomId, "@bob:localhost")
        presentFor("alice")

        assertEquals(failure(QrScanError.Unsupported), scan("hello"))
        // The join path on a host other than the server's own is Unsupported, even though the code
        // "left" exists.
        assertEquals(failure(QrScanError.Unsupported), scan("https://elsewhere.example/_synapse/client/site/v1/join?code=left"))
        // No account named nobody was created, so the user link gives UserNotFound, whereas bob's
        // would resolve.
        assertEquals(failure(QrScanError.UserNotFound), scan("matrix:u/nobody:localhost?action=chat"))
        assertEquals(failure(QrScanError.InviteNotFound), scan(server.joinLink("nope")))
        assertEquals(failure(QrScanError.InviterInactive), scan(server.joinLink("left")))
        assertEquals(failure(QrScanError.RoomBanned), scan(server.joinLink("banned")))
        // A site failure without its own message (here: a DM's code) is a product error.
        assertEquals(failure(QrScanError.Product), scan(server.joinLink("dm")))
        // These events need no network step, so runOnIdle is enough and no 20-second wait is used.
        compose.runOnIdle { state.eventSink(`QrScanEvent$GalleryImageHasNoQrCode`.INSTANCE) }
        compose.runOnIdle { assertEquals(failure(QrScanError.NoQrCode), state.action) }
        compose.runOnIdle { state.eventSink(`QrScanEvent$TryAgain`.INSTANCE) }
        compose.runOnIdle { assertEquals(QrScanAction.Idle, state.action) }

        server.stop()
        // With the server stopped, resolving bob, who does exist, fails as Network rather than
        // UserNotFound.
        assertEquals(failure(QrScanError.Network), scan("matrix:u/bob:localhost?action=chat"))
    }

    @Test
    fun codesTheSiteHasTurnedOffAreRefused() {
        // Both flags are turned off before alice's presenter is composed, so it sees them from its
        // first frame.
        server.site.enabled["io.auto_release.user_qr"] = false
        server.site.enabled["io.auto_release.room_qr"] = false
        server.createAccount("bob", "password-bob")
        server.roomWithInviteCode("@bob:localhost", "garden")
        presentFor("alice")

        // Without the user card, the screen opens on the scanner.
        compose.runOnIdle { assertEquals(QrScanMode.Scanner, state.mode) }
        assertEquals(failure(QrScanError.CapabilityDisabled), scan("matrix:u/bob:localhost?action=chat"))
        assertEquals(failure(QrScanError.CapabilityDisabled), scan(server.joinLink("garden")))
        // Neither refused code led to a join: no room lists alice as a member.
        assertEquals(emptyList<String>(), server.rooms.values.filter { "@alice:localhost" in it.members }.map { it.roomId })
    }
}
