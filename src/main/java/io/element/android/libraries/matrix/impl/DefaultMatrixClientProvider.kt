package io.element.android.libraries.matrix.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps one client per stored session for the app's lifetime.
 */
class DefaultMatrixClientProvider(
    private val sessionStore: DatabaseSessionStore,
    private val dispatchers: CoroutineDispatchers,
) : MatrixClientProvider {
    private val mutex = Mutex()
    private val clients = ConcurrentHashMap<SessionId, RustMatrixClient>()

    override suspend fun getOrRestore(sessionId: SessionId): Result<MatrixClient> = mutex.withLock {
        clients[sessionId]?.let { return@withLock Result.success(it) }
        if (sessionStore.getSession(sessionId.value) == null) {
            return@withLock Result.failure(IllegalStateException("No stored session for $sessionId"))
        }
        val client = RustMatrixClient(sessionId, sessionStore, dispatchers)
        clients[sessionId] = client
        client.siteFeatureService.refreshCapabilities()
        Result.success(client)
    }

    /** Forgets the client of a session that was logged out. */
    suspend fun remove(sessionId: SessionId) = mutex.withLock {
        clients.remove(sessionId)
    }

    /** [getOrRestore] by the session's user id, for Java callers; null when it can't be restored. */
    suspend fun getOrRestoreClient(sessionId: String): RustMatrixClient? = getOrRestore(SessionId(sessionId)).getOrNull() as RustMatrixClient?

    /** The client of a session already restored, without restoring one. */
    fun getOrNull(sessionId: SessionId): RustMatrixClient? = clients[sessionId]
}
