/*
 * Records a pending identity-reset marker for a client and runs the post-reset escrow. The pending
 * step treats an unreadable store as empty, keeps a record that already has this operation id, and
 * writes a fresh marker otherwise. The outcome step restores the client, runs the escrow in that
 * session's coroutine scope, and then cleans up.
 */
package io.element.android.appnav

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun DefaultRecoveryKeyEscrowCoordinator.finishIdentityResetPending(
    client: RustMatrixClient,
    operationId: String,
) {
    val existing = try {
        pending(client)
    } catch (e: PendingRecoveryKeyStoreException) {
        null
    }
    // A matching operation id means this reset is already recorded, so repeat calls write nothing.
    if (existing?.operationId == operationId) return
    if (existing == null || existing.complete) {
        persist(client, PendingRecoveryKey(operationId, "identity-reset", -1L))
        return
    }

    // An unfinished record from another operation is quarantined, and its cached copy, keyed by
    // the session directory path, is dropped before the new marker is persisted.
    pendingStore.quarantine(client.sessionPaths)
    volatilePending.remove(client.sessionPaths.fileDirectory.absolutePath)
    persist(client, PendingRecoveryKey(operationId, "identity-reset", -1L))
}

internal suspend fun DefaultRecoveryKeyEscrowCoordinator.finishIdentityResetOutcome(sessionId: SessionId): RecoveryKeyEscrowOutcome {
    try {
        val client = matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
        return withContext(client.sessionCoroutineScope.coroutineContext) {
            escrowAfterIdentityReset(sessionId, client)
        }
    } finally {
        // NonCancellable lets cleanup finish even when the caller is cancelled or the escrow
        // throws.
        withContext(NonCancellable) { finishIdentityResetCleanup(sessionId) }
    }
}
