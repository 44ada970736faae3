package io.element.android.appnav

import dev.zacsweers.metro.Inject

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.UserId

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

@Inject
class DefaultRecoveryKeyEscrowCoordinator(
    private val matrixClientProvider: MatrixClientProvider,
    private val appScope: CoroutineScope,
    private val pendingStore: EncryptedPendingRecoveryKeyStore,
    private val dispatchers: CoroutineDispatchers,
) : RecoveryKeyEscrowCoordinator {
    // Guards against submitting the same pending key concurrently.
    private val sessionsWithSubmissionInFlight: MutableSet<UserId> = ConcurrentHashMap.newKeySet()

    override fun onSessionChanged(sessionId: UserId) {
        // add returns false if the session is already present, so only the first caller per session
        // launches; calls for that session arriving while its submission runs are dropped, not queued.
        if (!sessionsWithSubmissionInFlight.add(sessionId)) return
        appScope.launch(dispatchers.io) {
            try {
                val pending = loadPending(sessionId) ?: return@launch
                val client = matrixClientProvider.getOrNull(sessionId) ?: return@launch
                val result = client.encryptionService().enableEscrowRecoveryKeyBackup(pending.recoveryKey, logoutLocally = false)
                // On failure the pending key is kept, so the next session change retries it.
                if (result.isSuccess) {
                    safeDeletePending(sessionId)
                }
            } finally {
                // Runs on early returns and exceptions too; without it the session would stay marked and
                // no later session change could submit for it.
                sessionsWithSubmissionInFlight.remove(sessionId)
            }
        }
    }

    override suspend fun storePending(sessionId: UserId, recoveryKey: String) {
        pendingStore.store(sessionId = sessionId, recoveryKey = recoveryKey)
    }

    private suspend fun loadPending(sessionId: UserId): PendingRecoveryKey? {
        return runCatching { pendingStore.load(sessionId) }
            .onFailure(Timber::e)
            .getOrNull()
    }

    /**
     * A failed delete is only logged; the key stays stored and is submitted again later.
     */
    private suspend fun safeDeletePending(sessionId: UserId) {
        runCatching { pendingStore.delete(sessionId) }
            .onFailure(Timber::e)
    }
}
