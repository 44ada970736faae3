package io.element.android.libraries.matrix.api.auth

import io.element.android.libraries.matrix.api.auth.external.ExternalSession
import io.element.android.libraries.matrix.api.core.SessionId

/** How a homeserver lets users sign in. */
data class HomeserverLoginDetails(
    val supportsPasswordLogin: Boolean,
    val oidcDetails: OidcDetails?,
)

/**
 * Signs sessions in and imports them; the latest session is the one signed in or imported last.
 */
interface MatrixAuthenticationService {
    suspend fun getLatestSessionId(): SessionId?

    suspend fun importCreatedSession(externalSession: ExternalSession): Result<SessionId>

    suspend fun setLatestDisplayName(displayName: String): Result<Unit>

    suspend fun getHomeserverLoginDetails(homeserverUrl: String): Result<HomeserverLoginDetails>

    suspend fun login(homeserverUrl: String, username: String, password: String): Result<SessionId>
}
