/*
 * Drives a session's SessionSiteFeatureService against a stub homeserver and its site state.
 * service() stores a signed-in session, restores its client through the app's client provider and
 * takes that client's service. The tests then call check-in, phone, user lookup, support room,
 * recovery key escrow, invite codes and mutes. They compare results with what the stub records,
 * and map each site refusal to a SiteFeatureFailureKind.
 */
package io.element.android.libraries.matrix.impl.sitefeature

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.sitefeature.RoomMuteDuration
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureException
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.createRoom
import io.element.android.x.ElementXApplication
import io.element.android.x.storeSignedInSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class SessionSiteFeatureServiceTest {
    private val server = StubHomeserver().start()

    @After
    fun stop() = server.stop()

    /**
     * The cast to RustMatrixClient is needed because siteFeatureService is read from that type.
     */
    private fun service(localpart: String): SessionSiteFeatureService = runBlocking {
        val session = server.storeSignedInSession(localpart)
        val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
        (app.matrixClientProvider.getOrRestore(SessionId(session.userId)).getOrThrow() as RustMatrixClient).siteFeatureService
    }

    /**
     * A successful result, or an exception that is not a SiteFeatureException, makes the cast
     * throw.
     */
    private fun Result<*>.failureKind() = (exceptionOrNull() as SiteFeatureException).kind

    @Test
    fun theSessionsClientRefreshesCapabilitiesFromTheSite() {
        // Only room QR is switched off on the site before the client is created. The other
        // features keep the site's defaults.
        server.site.enabled["io.auto_release.room_qr"] = false
        val capabilities = service("alice").capabilities.value
        assertFalse(capabilities.roomQr.enabled)
        assertTrue(capabilities.userQr.enabled && capabilities.recoveryKeyEscrow.enabled)
        // The check-in timezone reported by the site is UTC.
        assertEquals(ZoneId.of("UTC"), capabilities.checkin.timezone)
    }

    @Test
    fun checkInPhoneUserAndSupportCallsReturnTheSitesState() = runBlocking {
        val alice = service("alice")
        // A second check-in on the same day reports alreadyCheckedIn, and the history holds the
        // single entry worth 10 points.
        val first = alice.checkIn().getOrThrow()
        assertFalse(first.alreadyCheckedIn)
        assertTrue(alice.checkIn().getOrThrow().alreadyCheckedIn)
        val status = alice.getCheckin().getOrThrow()
        // The expected day comes from the clock in UTC, matching the capability timezone.
        assertEquals(LocalDate.now(ZoneId.of("UTC")), status.today)
        assertEquals(1, status.history.size)
        assertEquals(10, status.totalPoints)

        // Leading and trailing spaces are expected to be trimmed before the number is stored and
        // returned.
        assertEquals("+33 612345678", alice.putOwnPhone("  +33 612345678 ").getOrThrow())
        assertEquals("+33 612345678", alice.getOwnPhone().getOrThrow())

        assertEquals("@alice:localhost", alice.resolveUser(" +33 612345678 ").getOrThrow()!!.userId.value)
        // An unknown identifier resolves to a successful null rather than a failure.
        assertNull(alice.resolveUser("nobody").getOrThrow())

        // Support is off until the site is given a support user, which must exist as an account.
        assertFalse(alice.getCustomerSupport().getOrThrow().enabled)
        server.createAccount("support", "pw")
        server.site.supportUserId = "@support:localhost"
        val room = alice.openCustomerSupport().getOrThrow()
        assertEquals("@support:localhost", room.userId)
        // Asking for support again returns the room that openCustomerSupport created.
        assertEquals(room.roomId, alice.getCustomerSupport().getOrThrow().roomId)
        assertEquals("join", server.rooms.getValue(room.roomId).members["@alice:localhost"])
    }

    @Test
    fun escrowPutWithTheCurrentRevisionAdvancesItAndAStaleOneConflicts() = runBlocking {
        val alice = service("alice")
        assertEquals(SiteFeatureFailureKind.NOT_FOUND, alice.getRecoveryKeyEscrow().failureKind())
        // Each put names the revision it expects and returns the new one: 0 to 1, then 1 to 2. A
        // third put that still names 1 is stale and conflicts, and the stored key stays key-two at
        // revision 2.
        assertEquals(1L, alice.putRecoveryKeyEscrow("key-one", 0).getOrThrow())
        assertEquals(2L, alice.putRecoveryKeyEscrow("key-two", 1).getOrThrow())
        assertEquals(SiteFeatureFailureKind.CONFLICT, alice.putRecoveryKeyEscrow("key-three", 1).failureKind())
        val escrowed = alice.getRecoveryKeyEscrow().getOrThrow()
        assertEquals("key-two" to 2L, escrowed.recoveryKey to escrowed.revision)
    }

    @Test
    fun inviteCodesRedeemJoinOnceListRedemptionsAndAreGoneWhenRevoked() = runBlocking {
        val alice = service("alice")
        val bob = service("bob")
        val roomId = server.createRoom("@alice:localhost", "Garden", isDirect = false).roomId
        val code = alice.getRoomInviteCode(roomId).getOrThrow()
        // The join URL ends with the site's join path and this code.
        assertTrue(code.joinUrl.endsWith("/_synapse/client/site/v1/join?code=${code.code}"))

        val joined = bob.redeemRoomInviteCode(code.code).getOrThrow()
        // The first redemption joins bob and reports alreadyJoined false. A second redemption
        // succeeds and reports true.
        assertEquals(roomId to false, joined.roomId to joined.alreadyJoined)
        assertEquals("join", server.rooms.getValue(roomId).members["@bob:localhost"])
        assertTrue(bob.redeemRoomInviteCode(code.code).getOrThrow().alreadyJoined)
        // Only bob's redemption is listed.
        assertEquals(listOf("@bob:localhost"), alice.getRoomInviteRedemptions(roomId).getOrThrow().map { it.userId })

        alice.revokeRoomInviteCode(roomId).getOrThrow()
        // The site marks the code revoked. A new user can no longer redeem it, and asking for a
        // code again returns a different one.
        assertTrue(server.site.inviteCodes.getValue(code.code).revoked)
        val carol = service("carol")
        assertEquals(SiteFeatureFailureKind.INVITE_NOT_FOUND, carol.redeemRoomInviteCode(code.code).failureKind())
        assertNotEquals(code.code, alice.getRoomInviteCode(roomId).getOrThrow().code)
    }

    @Test
    fun aTimedMuteReportsItsExpiryAndUnmuteClearsIt() = runBlocking {
        val alice = service("alice")
        service("bob")
        // bob needs an account and membership in the room to be muted.
        val room = server.createRoom("@alice:localhost", "Garden", isDirect = false).apply { members["@bob:localhost"] = "join" }
        val before = System.currentTimeMillis()
        val muted = alice.muteRoomMember(room.roomId, "@bob:localhost", RoomMuteDuration.TWELVE_HOURS).getOrThrow()
        assertTrue(muted.muted)
        // Twelve hours is 43,200,000 ms. The expiry may exceed that by up to 60,000 ms measured
        // from before the call.
        assertTrue(muted.expiresAt!!.toEpochMilli() - before in 12 * 3_600_000L..12 * 3_600_000L + 60_000)
        assertEquals(muted, alice.getRoomMuteStatus(room.roomId, "@bob:localhost").getOrThrow())
        // A permanent mute carries no expiry.
        assertNull(alice.muteRoomMember(room.roomId, "@bob:localhost", RoomMuteDuration.PERMANENT).getOrThrow().expiresAt)
        assertFalse(alice.unmuteRoomMember(room.roomId, "@bob:localhost").getOrThrow().muted)
        assertFalse(alice.getRoomMuteStatus(room.roomId, "@bob:localhost").getOrThrow().muted)
    }

    @Test
    fun siteErrorsMapToTheirFailureKinds() = runBlocking {
        val alice = service("alice")
        val bob = service("bob")
        val room = server.createRoom("@alice:localhost", "Garden", isDirect = false)
        val code = alice.getRoomInviteCode(room.roomId).getOrThrow().code

        // bob is not a member of alice's room.
        assertEquals(SiteFeatureFailureKind.FORBIDDEN, bob.getRoomInviteCode(room.roomId).failureKind())
        assertEquals(SiteFeatureFailureKind.NOT_FOUND, alice.getRoomInviteCode("!nowhere:localhost").failureKind())
        assertEquals(SiteFeatureFailureKind.FORBIDDEN, bob.muteRoomMember(room.roomId, "@alice:localhost", RoomMuteDuration.THREE_DAYS).failureKind())

        // A ban makes redemption fail with ROOM_BANNED. After bob and alice, the code's inviter,
        // leave the room, the failure becomes INVITER_INACTIVE.
        room.members["@bob:localhost"] = "ban"
        assertEquals(SiteFeatureFailureKind.ROOM_BANNED, bob.redeemRoomInviteCode(code).failureKind())
        room.members.remove("@bob:localhost")
        room.members.remove("@alice:localhost")
        assertEquals(SiteFeatureFailureKind.INVITER_INACTIVE, bob.redeemRoomInviteCode(code).failureKind())
        val dm = server.createRoom("@alice:localhost", null, isDirect = true)
        // Codes are refused for direct-message rooms.
        assertEquals(SiteFeatureFailureKind.INVITE_FORBIDDEN, alice.getRoomInviteCode(dm.roomId).failureKind())

        server.site.enabled["io.auto_release.checkin"] = false
        assertEquals(SiteFeatureFailureKind.FEATURE_DISABLED, alice.checkIn().failureKind())

        // Five failed redemptions come first, and the sixth is refused with a retry delay between
        // 1 and 60,000 ms.
        repeat(5) { bob.redeemRoomInviteCode("no-such-code") }
        val limited = bob.redeemRoomInviteCode("no-such-code").exceptionOrNull() as SiteFeatureException
        assertEquals(SiteFeatureFailureKind.RATE_LIMITED, limited.kind)
        assertTrue(limited.retryAfterMs!! in 1..60_000)

        // Clearing every access token invalidates both sessions on the server.
        server.accessTokens.clear()
        assertEquals(SiteFeatureFailureKind.UNAUTHORIZED, alice.getOwnPhone().failureKind())
        val refresh = alice.refreshCapabilities()
        assertEquals(SiteFeatureFailureKind.UNAUTHORIZED, refresh.failureKind())
        // After the failed refresh, room QR is expected to read as disabled, even though the site
        // did not switch it off in this test.
        assertFalse(alice.capabilities.value.roomQr.enabled)
    }
}
