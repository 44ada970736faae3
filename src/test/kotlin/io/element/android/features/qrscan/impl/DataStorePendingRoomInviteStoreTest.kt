/*
 * Checks the pending room invite store that is backed by preferences DataStore. save keeps one
 * invite and consume hands it back once, given the time passed to it. The time is fixed so that
 * expiry is decided the same way on every run.
 */
package io.element.android.features.qrscan.impl

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.qrscan.api.OpaqueRoomInviteCode
import io.element.android.features.qrscan.api.PendingRoomInvite
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class DataStorePendingRoomInviteStoreTest {
    private val store = DataStorePendingRoomInviteStore(DefaultPreferencesDataStoreFactory(ApplicationProvider.getApplicationContext()))
    /**
     * Passed to consume as the current time, so expiry does not depend on the clock.
     */
    private val now = Instant.parse("2026-12-16T12:00:00Z")

    /**
     * Defaults give a valid invite: an https origin and an expiry 60 seconds after now.
     */
    private fun invite(code: String, origin: String = "https://site.example", expiresAt: Instant = now.plusSeconds(60)) =
        PendingRoomInvite(Uri.parse(origin), OpaqueRoomInviteCode(code), expiresAt)

    @Test
    fun theLatestInviteIsReturnedOnce() = runBlocking {
        store.save(invite("first"))
        // The second save replaces the first; only the latest invite is kept.
        store.save(invite("second"))
        assertEquals(invite("second"), store.consume(now))
        // consume removes what it returns, so a second call finds nothing.
        assertNull(store.consume(now))
    }

    @Test
    fun expiredOrInvalidInvitesAreDropped() = runBlocking {
        // An expiry equal to the current time already counts as expired.
        store.save(invite("late", expiresAt = now))
        assertNull(store.consume(now))
        // A non-https origin makes the invite invalid.
        store.save(invite("code", origin = "ftp://site.example"))
        assertNull(store.consume(now))
        // Dropped, not kept for later.
        assertNull(store.consume(now.minusSeconds(3600)))
    }
}
