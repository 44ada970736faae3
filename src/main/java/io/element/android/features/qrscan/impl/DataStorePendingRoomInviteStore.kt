/*
 * Keeps at most one pending room invite in a preferences DataStore as three entries: the origin
 * string, the encoded code and the expiry in epoch millis. save overwrites all three, and consume
 * reads them, clears them and then checks them, so each saved invite comes back at most once. Both
 * methods hold one Mutex, so a read-and-clear cannot interleave with a write from this instance.
 */
package io.element.android.features.qrscan.impl

import androidx.core.net.toUri
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.features.qrscan.api.PendingRoomInvite
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Stores a pending room invite so that it can be consumed later.
 */
class DataStorePendingRoomInviteStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("pending_room_invite")
    /**
     * Shared by save and consume, so the snapshot taken in consume and its removal act as one step
     * against concurrent saves.
     */
    private val mutex = Mutex()

    /**
     * Consume the pending room invite payload if it exists and has not expired.
     */
    suspend fun consume(now: Instant): PendingRoomInvite? = mutex.withLock {
        val current = store.data.first()
        val uriString = current[ORIGIN_KEY]
        val code = current[CODE_KEY]
        val expiresAtMillis = current[EXPIRY_KEY]

        // Remove immediately.
        store.edit { pref ->
            pref.remove(ORIGIN_KEY)
            pref.remove(CODE_KEY)
            pref.remove(EXPIRY_KEY)
        }

        // The keys were already cleared above, so a partial entry, an expired invite or a bad
        // payload is dropped rather than kept for a retry; an expiry equal to now.toEpochMilli()
        // already counts as expired.
        if (uriString == null || code == null || expiresAtMillis == null) return@withLock null
        // Do not process expired invites.
        if (expiresAtMillis <= now.toEpochMilli()) return@withLock null

        val siteOrigin = uriString.toUri()
        if (!siteOrigin.isValidSiteOrigin()) return@withLock null
        // The stored code must decode back through fromQrPayloadOrNull, the reverse of the
        // toQrPayload call in save; if it fails, the result is null.
        val originalPayload = code.fromQrPayloadOrNull() ?: return@withLock null
        PendingRoomInvite(
            origin = siteOrigin,
            code = originalPayload,
            expiresAt = Instant.ofEpochMilli(expiresAtMillis)
        )
    }

    /**
     * Overwrites any earlier invite; the three keys are written in a single edit, so consume does
     * not see fields from two different invites.
     */
    suspend fun save(payload: PendingRoomInvite) {
        mutex.withLock {
            store.edit { pref ->
                pref[ORIGIN_KEY] = payload.origin.toString()
                pref[CODE_KEY] = payload.code.toQrPayload()
                pref[EXPIRY_KEY] = payload.expiresAt.toEpochMilli()
            }
        }
    }

    companion object {
        /**
         * These names are the on-disk keys; renaming them would leave invites saved under the old
         * names unreadable.
         */
        private val ORIGIN_KEY = stringPreferencesKey("site_origin")
        private val CODE_KEY = stringPreferencesKey("code")
        private val EXPIRY_KEY = longPreferencesKey("expires_at")
    }
}
