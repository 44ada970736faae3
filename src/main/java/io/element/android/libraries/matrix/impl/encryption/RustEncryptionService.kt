package io.element.android.libraries.matrix.impl.encryption

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryException
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.stubs.app.StubCrypto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The session's end-to-end-encryption state: recovery, key backup and cross-signing. The native SDK
 * computes these; here they go through the stand-in [StubCrypto].
 */
class RustEncryptionService(private val sessionId: SessionId) {
    private val recoveryState = MutableStateFlow(RecoveryState.UNKNOWN)
    private val backupState = MutableStateFlow(BackupState.UNKNOWN)

    val recoveryStateStateFlow: StateFlow<RecoveryState> get() = recoveryState.also { refresh() }
    val backupStateStateFlow: StateFlow<BackupState> get() = backupState.also { refresh() }

    /** Opens secret storage with [recoveryKey]; unlike a repairing recover, it changes no backup. */
    suspend fun recoverStrictWithoutBackupRepair(recoveryKey: String): Result<Unit> =
        StubCrypto.recover(sessionId.value, recoveryKey)
            .recoverCatching { throw RecoveryException.SecretStorage(it.message.orEmpty()) }
            .also { refresh() }

    fun bootstrapCrossSigningIfNeeded(): Boolean = StubCrypto.bootstrapCrossSigningIfNeeded(sessionId.value).also { refresh() }

    /** Replaces the recovery key of enabled recovery; returns the new key. */
    suspend fun resetRecoveryKey(): Result<String> = runCatching {
        check(StubCrypto.account(sessionId.value).recoveryKey != null) { "Recovery is not enabled" }
        StubCrypto.newRecoveryKey(sessionId.value)
    }.also { refresh() }

    /** Sets up secret storage and key backup under a new recovery key, which it returns. */
    suspend fun enableRecovery(): Result<String> = runCatching {
        if (StubCrypto.account(sessionId.value).recoveryKey != null) throw RecoveryException.BackupExistsOnServer
        StubCrypto.newRecoveryKey(sessionId.value)
    }.also { refresh() }

    /** Returns once the room keys are uploaded to the backup; the stand-in holds none in flight. */
    fun waitForBackupUploadSteadyState() = Unit

    private fun refresh() {
        val session = StubCrypto.session(sessionId.value)
        recoveryState.value = when {
            session.account.recoveryKey == null -> RecoveryState.DISABLED
            session.hasSecrets -> RecoveryState.ENABLED
            else -> RecoveryState.INCOMPLETE
        }
        backupState.value = when {
            session.account.recoveryKey == null -> BackupState.DISABLED
            session.hasSecrets -> BackupState.ENABLED
            else -> BackupState.UNKNOWN
        }
    }
}
