package io.element.android.libraries.matrix.api.encryption

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.flow.StateFlow

/**
 * Maintenance for the user's own encrypted key backup.
 */
interface RecoveryKeyMaintenanceService {
    val phases: StateFlow<Map<UserId, RecoveryKeyMaintenancePhase>>

    suspend fun changeRecoveryKey(sessionId: SessionId, operationId: String, replaceExisting: Boolean): Result<Unit>

    /** Wakes a run that waits before its next attempt. */
    fun retry(sessionId: SessionId)

    suspend fun recoverWithKey(sessionId: SessionId, recoveryKey: String, operationId: String): Result<Unit>

    suspend fun finishIdentityReset(sessionId: SessionId, operationId: String): Result<Unit>

    /** Completes an unfinished key operation before the session is logged out. */
    suspend fun prepareForLogout(sessionId: SessionId): Result<Unit>
}
