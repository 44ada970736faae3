package io.element.android.appnav

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Keeps each session's recovery key escrowed on the site: run when a session is ready for use.
 */
interface RecoveryKeyEscrowCoordinator {
    suspend fun onSessionReady(sessionId: SessionId): RecoveryKeyEscrowOutcome
}
