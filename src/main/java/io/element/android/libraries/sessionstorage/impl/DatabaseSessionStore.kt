/*
 * Stores sessions in one SQLite table whose primary key is the user id. A write replaces any row
 * for the same user, so the table holds at most one session per user. Reads return the row with
 * the newest login time, either over all users or for one user id. Every database call runs on the
 * IO dispatcher. The paths factory is exposed for callers that need each session's directories.
 */
package io.element.android.libraries.sessionstorage.impl

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory
import kotlinx.coroutines.withContext

/**
 * One signed-in session as it is stored on the device.
 */
data class SessionData(
    val userId: String,
    val deviceId: String,
    val homeserverUrl: String,
    val accessToken: String,
    val loginTimestamp: Long,
)

/**
 * Keeps the signed-in sessions in the app's SQLite database.
 */
class DatabaseSessionStore(
    context: Context,
    private val dispatchers: CoroutineDispatchers,
) {
    /** Where each stored session keeps its files. */
    val sessionPathsFactory = SessionPathsFactory(context.filesDir, context.cacheDir)

    /**
     * Schema version 1; onCreate builds the table the first time the database file is opened.
     */
    private val helper = object : SQLiteOpenHelper(context, "session.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE session (user_id TEXT PRIMARY KEY NOT NULL, device_id TEXT NOT NULL, " +
                    "homeserver_url TEXT NOT NULL, access_token TEXT NOT NULL, login_timestamp INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    suspend fun storeData(sessionData: SessionData) = withContext(dispatchers.io) {
        val values = ContentValues().apply {
            put("user_id", sessionData.userId)
            put("device_id", sessionData.deviceId)
            put("homeserver_url", sessionData.homeserverUrl)
            put("access_token", sessionData.accessToken)
            put("login_timestamp", sessionData.loginTimestamp)
        }
        // With CONFLICT_REPLACE, storing a user id that already exists overwrites that row, so the
        // new device, token and login time take over.
        helper.writableDatabase.insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        Unit
    }

    /**
     * With no filter, the newest-first order and the limit of one give the session stored most
     * recently; null when the table is empty.
     */
    suspend fun getLatestSession(): SessionData? = query(null, emptyArray())

    /**
     * Since user_id is the primary key, at most one row matches, and the order has no effect.
     */
    suspend fun getSession(sessionId: String): SessionData? = query("user_id = ?", arrayOf(sessionId))

    /** The user ids of all stored sessions. */
    suspend fun getAllSessionIds(): List<String> = withContext(dispatchers.io) {
        // With no ORDER BY, the order of the ids is whatever SQLite returns.
        helper.readableDatabase.query("session", arrayOf("user_id"), null, null, null, null, null).use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.getString(0)) }
        }
    }

    /**
     * Deleting an id that is not stored changes no row and does not throw.
     */
    suspend fun removeSession(sessionId: String) = withContext(dispatchers.io) {
        helper.writableDatabase.delete("session", "user_id = ?", arrayOf(sessionId))
        Unit
    }

    private suspend fun query(selection: String?, args: Array<String>): SessionData? = withContext(dispatchers.io) {
        helper.readableDatabase.query("session", null, selection, args, null, null, "login_timestamp DESC", "1").use { cursor ->
            if (cursor.moveToFirst()) cursor.toSessionData() else null
        }
    }

    /**
     * getColumnIndexOrThrow throws on a missing column; query asks for all columns by passing
     * null.
     */
    private fun Cursor.toSessionData() = SessionData(
        userId = getString(getColumnIndexOrThrow("user_id")),
        deviceId = getString(getColumnIndexOrThrow("device_id")),
        homeserverUrl = getString(getColumnIndexOrThrow("homeserver_url")),
        accessToken = getString(getColumnIndexOrThrow("access_token")),
        loginTimestamp = getLong(getColumnIndexOrThrow("login_timestamp")),
    )
}
