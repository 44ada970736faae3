/*
 * Reads and writes one AppUpdateRecoveryState as JSON under a single preferences key.
 */
package io.element.android.libraries.appupdate.impl

import android.content.SharedPreferences
import io.element.android.libraries.appupdate.api.AppUpdateRecoveryState
import kotlinx.serialization.json.Json

/** Keeps the coordinator's recovery state across restarts, as JSON in private preferences. */
class AppUpdateStorage(private val preferences: SharedPreferences) {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * A missing value, or one that fails to decode, yields a default state instead of an error.
     */
    fun read(): AppUpdateRecoveryState = preferences.getString(KEY, null)
        ?.let { runCatching { json.decodeFromString(AppUpdateRecoveryState.serializer(), it) }.getOrNull() }
        ?: AppUpdateRecoveryState()

    fun write(state: AppUpdateRecoveryState) {
        // apply writes asynchronously, so write returns before the value reaches disk.
        preferences.edit().putString(KEY, json.encodeToString(AppUpdateRecoveryState.serializer(), state)).apply()
    }

    private companion object {
        const val KEY = "recovery"
    }
}
