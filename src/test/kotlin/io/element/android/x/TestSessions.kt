package io.element.android.x

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.sessionstorage.impl.SessionData
import io.element.android.stubs.StubHomeserver
import kotlinx.coroutines.runBlocking

/**
 * Creates an account on the stand-in homeserver and stores its session in the app, as a finished
 * sign-in leaves it.
 */
fun StubHomeserver.storeSignedInSession(localpart: String, password: String = "password-$localpart"): SessionData {
    val token = createAccount(localpart, password)
    val session = SessionData(
        userId = "@$localpart:$serverName",
        deviceId = devices.getValue(token),
        homeserverUrl = baseUrl,
        accessToken = token,
        loginTimestamp = System.currentTimeMillis(),
    )
    val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    runBlocking { app.sessionStore.storeData(session) }
    return session
}
