/*
 * Retries a manual recovery-key action until it succeeds or hits a terminal error, with each
 * attempt capped at 45 seconds. Prepare runs before body, and a completed prepare is not repeated.
 * Manual-recovery errors and Conflict fail at once. An unavailability error fails only when no
 * incomplete pending key exists. Every other error reports a phase and waits before the next pass.
 */
package io.element.android.appnav

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceException
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenancePhase
import io.element.android.libraries.matrix.api.encryption.RecoveryFailureClassifierKt.needsManualRecovery
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

internal suspend fun DefaultRecoveryKeyEscrowCoordinator.manualActionRunAttempt(
    client: RustMatrixClient,
    sessionId: SessionId,
    prepare: suspend (RustMatrixClient) -> Unit,
): Result<Unit> {
    // Kept across retries so preparation runs only once.
    var prepared = false
    while (true) {
        try {
            withTimeout(45_000L) {
                if (!prepared) {
                    prepare(client)
                    // The flag is set only after prepare returns, so a prepare that timed out runs
                    // again on the next pass.
                    prepared = true
                }
                body(client, sessionId)
            }
            return Result.success(Unit)
        } catch (error: Exception) {
            // withTimeout signals expiry with TimeoutCancellationException, so timeouts are
            // retried while genuine cancellation propagates.
            if (error is CancellationException && error !is TimeoutCancellationException) throw error
            if (needsManualRecovery(error) || error == RecoveryKeyMaintenanceException.Conflict) return Result.failure(error)
            if (DefaultRecoveryKeyEscrowCoordinator.isUnavailable(error)) {
                // An incomplete pending key keeps the loop alive through unavailability, and any
                // failure reading it propagates out of the function.
                val key = pending(client)
                if (key == null || key.complete) return Result.failure(RecoveryKeyMaintenanceException.Unavailable)
            }
            phase(
                sessionId,
                when {
                    DefaultRecoveryKeyEscrowCoordinator.isUnavailable(error) -> RecoveryKeyMaintenancePhase.Unavailable
                    else -> RecoveryKeyMaintenancePhase.Retrying
                },
            )
            // The unavailability flag is passed on, so the wait can differ from an ordinary retry.
            waitForRetry(sessionId, DefaultRecoveryKeyEscrowCoordinator.isUnavailable(error))
        }
    }
}
