package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Gives the client of a stored session, restoring it on first use.
 */
interface MatrixClientProvider {
    suspend fun getOrRestore(sessionId: SessionId): Result<MatrixClient>
}
