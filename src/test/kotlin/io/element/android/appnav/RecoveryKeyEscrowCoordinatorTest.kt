/*
 * Checks the recovery key escrow coordinator against StubHomeserver's escrow map and StubCrypto's
 * per-account and per-session encryption state. The escrow map holds each user id's key together
 * with a revision number. Each test makes signed-in sessions through session() and seeds the
 * escrow or a pending record. It then calls one coordinator method and checks the outcome, the
 * escrowed key and revision, the account's key and the record left under the session's paths.
 */
package io.element.android.appnav

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.encryption.RecoveryFailureClassifierKt
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceException
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.app.StubCrypto
import io.element.android.x.ElementXApplication
import io.element.android.x.storeSignedInSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The coordinator's rules against the site stand-in's escrow and the encryption stand-in. */
@RunWith(RobolectricTestRunner::class)
class RecoveryKeyEscrowCoordinatorTest {
    private val server = StubHomeserver().start()
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    /**
     * This is a getter, so each use reads the coordinator from the application.
     */
    private val coordinator get() = app.recoveryKeyEscrowCoordinator
    /**
     * The tests use this to seed records that the coordinator then acts on, and to check what it
     * left under a session's paths.
     */
    private val store = EncryptedPendingRecoveryKeyStore(app)

    @After
    fun stop() = server.stop()

    /** A signed-in session of an account whose recovery key is [key] (set up on another device). */
    private fun session(name: String, key: String? = null, sessionHasSecrets: Boolean = false): Pair<SessionId, RustMatrixClient> {
        // With a key, the account is marked cross-signed and given that key, as if recovery had
        // been set up elsewhere. sessionHasSecrets also recovers this session with the key, and
        // getOrThrow fails the test if that fails. Without a key the account gets no encryption
        // setup.
        val userId = "@$name:localhost"
        if (key != null) {
            StubCrypto.account(userId).crossSigned = true
            StubCrypto.account(userId).recoveryKey = key
            if (sessionHasSecrets) StubCrypto.recover(userId, key).getOrThrow()
        }
        server.storeSignedInSession(name)
        val id = SessionId(userId)
        return id to runBlocking { app.matrixClientProvider.getOrRestore(id).getOrThrow() as RustMatrixClient }
    }

    @Test
    fun escrowedKeyRecoversANewSessionAndUnusableOneIsReplacedOnAVerifiedSession() = runBlocking {
        // An escrow entry holding the account's own key lets the coordinator recover and verify
        // the session without writing, so the entry stays at revision 1.
        val (erin, _) = session("erin", key = "KEY1")
        server.site.escrow[erin.value] = "KEY1" to 1L
        assertEquals(RecoveryKeyEscrowOutcome.Recovered, coordinator.onSessionReady(erin))
        assertTrue(StubCrypto.session(erin.value).verified)
        assertEquals("KEY1" to 1L, server.site.escrow[erin.value])

        val (fred, _) = session("fred", key = "KEY2", sessionHasSecrets = true)
        // A key that no longer matches, on a session that already has its secrets, is replaced. A
        // new account key is made and escrowed at revision 2, one above the stale entry's 1.
        server.site.escrow[fred.value] = "STALE" to 1L
        assertEquals(RecoveryKeyEscrowOutcome.Saved, coordinator.onSessionReady(fred))
        val newKey = StubCrypto.account(fred.value).recoveryKey
        assertNotEquals("KEY2", newKey)
        assertEquals(newKey to 2L, server.site.escrow[fred.value])
    }

    @Test
    fun newSessionOfAnAccountWithUnescrowedRecoveryNeedsRecoveryAndAWrongKeyIsRefused() = runBlocking {
        val (gina, client) = session("gina", key = "KEY3")
        assertEquals(RecoveryKeyEscrowOutcome.NeedsRecovery, coordinator.onSessionReady(gina))

        // A wrong key fails with an error classified as an invalid recovery key. It leaves neither
        // an escrow entry nor a pending record behind.
        val wrong = coordinator.recoverWithKey(gina, "NOPE", "op-wrong").exceptionOrNull()
        assertTrue(RecoveryFailureClassifierKt.isInvalidRecoveryKey(wrong!!))
        assertNull(server.site.escrow[gina.value])
        assertNull(store.load(client.sessionPaths))

        assertTrue(coordinator.recoverWithKey(gina, "KEY3", "op-right").isSuccess)
        assertEquals("KEY3" to 1L, server.site.escrow[gina.value])
    }

    @Test
    fun logoutPreparationFinishesAnInterruptedUploadButMakesNoKeyWhenTheEscrowMoved() = runBlocking {
        val (hugo, hugoClient) = session("hugo", key = "KEY4", sessionHasSecrets = true)
        // A setup record carrying its key is uploaded during logout preparation. The record is
        // then kept, marked complete, rather than removed.
        store.save(hugoClient.sessionPaths, PendingRecoveryKey("op-1", "setup", 0L, "KEY4"))
        assertTrue(coordinator.prepareForLogout(hugo).isSuccess)
        assertEquals("KEY4" to 1L, server.site.escrow[hugo.value])
        assertTrue(store.load(hugoClient.sessionPaths)!!.complete)

        val (ivan, ivanClient) = session("ivan", key = "KEY5", sessionHasSecrets = true)
        // A reset record with 0, while the escrow already holds another key at revision 1, makes
        // preparation fail with Conflict. No new account key is made, the escrow is left as it
        // was, and the record's action becomes conflict.
        store.save(ivanClient.sessionPaths, PendingRecoveryKey("op-2", "reset", 0L))
        server.site.escrow[ivan.value] = "OTHER" to 1L
        assertEquals(RecoveryKeyMaintenanceException.Conflict, coordinator.prepareForLogout(ivan).exceptionOrNull())
        assertEquals("KEY5", StubCrypto.account(ivan.value).recoveryKey)
        assertEquals("OTHER" to 1L, server.site.escrow[ivan.value])
        assertEquals("conflict", store.load(ivanClient.sessionPaths)!!.action)
    }

    @Test
    fun changeReplacesTheEscrowedKeyAgainstItsRevision() = runBlocking {
        val (lily, _) = session("lily", key = "KEY8", sessionHasSecrets = true)
        server.site.escrow[lily.value] = "KEY8" to 1L
        // Changing with replaceExisting against the entry at revision 1 makes a new key and
        // escrows it at revision 2.
        assertTrue(coordinator.changeRecoveryKey(lily, "op-change", replaceExisting = true).isSuccess)
        val key = StubCrypto.account(lily.value).recoveryKey
        assertNotEquals("KEY8", key)
        assertEquals(key to 2L, server.site.escrow[lily.value])
    }

    @Test
    fun finishIdentityResetSetsAsideAnUnfinishedKeyOfAnotherOperation() = runBlocking {
        val (jane, client) = session("jane", key = "KEY6", sessionHasSecrets = true)
        // The record of another operation is moved aside to a file with the quarantined prefix
        // rather than reused. The reset's new key is escrowed at revision 1, since no entry
        // existed, and a new record with the reset's operation id takes its place.
        store.save(client.sessionPaths, PendingRecoveryKey("op-old", "setup", 0L, "OLDKEY"))
        assertTrue(coordinator.finishIdentityReset(jane, "op-reset").isSuccess)
        assertTrue(client.sessionPaths.fileDirectory.listFiles()!!.any { it.name.startsWith("pending-recovery-key.quarantined-") })
        val key = StubCrypto.account(jane.value).recoveryKey
        assertNotEquals("KEY6", key)
        assertEquals(key to 1L, server.site.escrow[jane.value])
        assertEquals("op-reset", store.load(client.sessionPaths)!!.operationId)
    }

    @Test
    fun unreadablePendingRecordOnAnUnverifiedSessionIsKeptAndFails() = runBlocking {
        val (kate, client) = session("kate", key = "KEY7")
        // The directory may not exist yet. The unparsable record written here makes the outcome a
        // Failure carrying the store's exception, and the file is left in place.
        client.sessionPaths.fileDirectory.mkdirs()
        val record = File(client.sessionPaths.fileDirectory, "pending-recovery-key")
        record.writeText("not a record")
        val outcome = coordinator.onSessionReady(kate)
        assertTrue((outcome as RecoveryKeyEscrowOutcome.Failure).error is PendingRecoveryKeyStoreException)
        assertTrue(record.exists())
    }
}
