/*
 * Keeps a recovery key escrowed on the server for each session and restores it when needed. A
 * single automatic run per session restores the escrowed key or creates and uploads a new one, and
 * manual calls change the key, recover with a user key or finish an identity reset. All uploads go
 * through completePending, which works from a pending record written to the store and the
 * in-memory cache before and after each step, so an interrupted operation can be resumed. runLock
 * guards the maps of runs and actions, and a per-session mutex makes the automatic run, manual
 * actions and logout preparation for one session take turns. Progress is published through the
 * phase map and two session sets, and retry wakes a waiting automatic loop early.
 */
package io.element.android.appnav

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.AutomaticKeyRecoveryState
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryException
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceException
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenancePhase
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.api.encryption.RecoveryFailureClassifierKt.needsManualRecovery
import io.element.android.libraries.matrix.api.sitefeature.EscrowedRecoveryKey
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureException
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind
import io.element.android.libraries.matrix.api.verification.SessionVerifiedStatus
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

/**
 * The client is cast to RustMatrixClient wherever it is obtained, so getOrRestore must yield that
 * type or the operation fails with a cast error.
 */
class DefaultRecoveryKeyEscrowCoordinator(
    internal val matrixClientProvider: MatrixClientProvider,
    private val appCoroutineScope: CoroutineScope,
    internal val pendingStore: EncryptedPendingRecoveryKeyStore,
    private val dispatchers: CoroutineDispatchers,
) : RecoveryKeyEscrowCoordinator, AutomaticKeyRecoveryState, RecoveryKeyMaintenanceService {
    /**
     * Automatic run per session; read and written only under runLock, and an entry is replaced
     * rather than removed once its run is no longer active.
     */
    private val runs = mutableMapOf<UserId, Deferred<RecoveryKeyEscrowOutcome>>()
    /**
     * Manual actions keyed by session and operation id, so repeating an id joins or replays the
     * same job instead of starting a second one.
     */
    private val actions = mutableMapOf<Pair<UserId, String>, Deferred<Result<*>>>()
    /**
     * Guards runs and actions only; the escrow work itself is serialised by the per-session
     * mutexes.
     */
    private val runLock = Mutex()
    /**
     * One mutex per session, shared by the automatic loop, manual actions and prepareForLogout so
     * they never interleave for the same session.
     */
    private val mutations = ConcurrentHashMap<UserId, Mutex>()

    // Keyed by the absolute path of the session's file directory.
    internal val volatilePending = ConcurrentHashMap<String, PendingRecoveryKey>()
    /**
     * Conflated wake-up channels for waitForRetry; several retry calls collapse into one pending
     * signal.
     */
    private val wakeups = ConcurrentHashMap<UserId, Channel<Unit>>()

    /**
     * Sessions marked by continueInBackground once a key change has started; the automatic run
     * removes its session when it ends.
     */
    override val sessionsSettingUp = MutableStateFlow<Set<UserId>>(emptySet())
    /**
     * Sessions whose automatic run has been started and has not yet finished.
     */
    override val sessionsInProgress = MutableStateFlow<Set<UserId>>(emptySet())
    /**
     * Latest phase per session, overwritten by phase at each step.
     */
    override val phases = MutableStateFlow<Map<UserId, RecoveryKeyMaintenancePhase>>(emptyMap())

    /**
     * Joins an active run for the session or starts a new one; a finished run is not active, so a
     * later call runs the whole loop again.
     */
    override suspend fun onSessionReady(sessionId: SessionId): RecoveryKeyEscrowOutcome {
        val deferred = runLock.withLock {
            runs[sessionId]?.takeIf { it.isActive }
                ?: run {
                    sessionsInProgress.update { it + sessionId }
                    // Started lazily and only after being stored in runs, all while runLock is
                    // held; the finally block clears both session sets even if the client cannot
                    // be restored.
                    appCoroutineScope.async(start = CoroutineStart.LAZY) {
                        try {
                            val client = matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
                            mutex(sessionId).withLock { automaticLoop(client) }
                        } finally {
                            sessionsInProgress.update { it - sessionId }
                            sessionsSettingUp.update { it - sessionId }
                        }
                    }.also {
                        runs[sessionId] = it
                        it.start()
                    }
                }
        }
        // Awaited outside runLock so other sessions can start runs meanwhile; an exception from
        // the run surfaces here.
        return deferred.await()
    }

    /**
     * Generates a fresh key, by resetting or enabling recovery, and escrows it at the revision the
     * server holds now.
     */
    override suspend fun changeRecoveryKey(
        sessionId: SessionId,
        operationId: String,
        replaceExisting: Boolean,
    ): Result<Unit> = manualAction(sessionId, operationId) { client ->
        val escrowed = cloudKey(client)
        // The pending record has no key, so completePending generates one; with nothing escrowed
        // the expected revision is 0.
        completePending(
            client,
            PendingRecoveryKey(operationId, if (replaceExisting) "reset" else "setup", escrowed?.revision ?: 0L),
        )
    }

    /**
     * When no loop is waiting, the signal stays in the channel and the next waitForRetry returns
     * at once.
     */
    override fun retry(sessionId: SessionId) {
        wakeups.getOrPut(sessionId) { Channel(Channel.CONFLATED) }.trySend(Unit)
    }

    /**
     * Checks the user's key locally first, then escrows that same key at the current server
     * revision.
     */
    override suspend fun recoverWithKey(
        sessionId: SessionId,
        recoveryKey: String,
        operationId: String,
    ): Result<Unit> = manualAction(sessionId, operationId) { client ->
        phase(sessionId, RecoveryKeyMaintenancePhase.Restoring)
        // A wrong key fails the action here, before anything is persisted.
        client.encryptionService.recoverStrictWithoutBackupRepair(recoveryKey).getOrThrow()
        val escrowed = cloudKey(client)
        // The key is already set, so completePending skips key generation and goes straight to
        // saving it.
        completePending(client, PendingRecoveryKey(operationId, "recover", escrowed?.revision ?: 0L, recoveryKey))
    }

    override suspend fun finishIdentityReset(
        sessionId: SessionId,
        operationId: String,
    ): Result<Unit> = manualAction(sessionId, operationId) { client ->
        // A negative revision makes completePending read the current one from the server.
        finishIdentityResetPending(client, operationId)
        // NeedsRecovery becomes a Conflict failure and a Failure rethrows its error; any other
        // outcome counts as success.
        when (val outcome = finishIdentityResetOutcome(sessionId)) {
            is RecoveryKeyEscrowOutcome.Failure -> throw outcome.error
            RecoveryKeyEscrowOutcome.NeedsRecovery -> throw RecoveryKeyMaintenanceException.Conflict
            else -> Unit
        }
    }

    /** Completes the unfinished pending operation, if there is one. */
    internal suspend fun body(client: RustMatrixClient, sessionId: SessionId) {
        // A record already marked complete is left alone.
        val pending = pending(client)
        if (pending != null && !pending.complete) completePending(client, pending)
    }

    /** Escrows the key of the identity reset's pending operation, retrying as manual actions do. */
    internal suspend fun escrowAfterIdentityReset(sessionId: SessionId, client: RustMatrixClient): RecoveryKeyEscrowOutcome {
        continueInBackground(sessionId)
        // Runs with an empty block, so only the retry handling of manual actions applies; no
        // failure means Saved.
        val failure = manualActionRunAttempt(client, sessionId) {}.exceptionOrNull() ?: return RecoveryKeyEscrowOutcome.Saved
        return when {
            needsManualRecovery(failure) -> RecoveryKeyEscrowOutcome.NeedsRecovery
            failure == RecoveryKeyMaintenanceException.Unavailable -> RecoveryKeyEscrowOutcome.FeatureDisabled
            else -> RecoveryKeyEscrowOutcome.Failure(failure)
        }
    }

    /**
     * Only clears the setting-up mark; phases and in-progress state are left as they are.
     */
    internal fun finishIdentityResetCleanup(sessionId: SessionId) {
        sessionsSettingUp.update { it - sessionId }
    }

    /**
     * Makes sure any unfinished key change is uploaded before logout, within
     * OPERATION_TIMEOUT_MILLIS.
     */
    override suspend fun prepareForLogout(sessionId: SessionId): Result<Unit> {
        return try {
            // Timing out yields UploadPending; failures inside are returned as a Result instead of
            // thrown.
            withTimeoutOrNull(OPERATION_TIMEOUT_MILLIS) {
                runCatching {
                    val client = matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
                    mutex(sessionId).withLock {
                        val pending = pending(client)
                        if (pending != null && !pending.complete) {
                            completePending(client, pending)
                        }
                    }
                }
            } ?: Result.failure(RecoveryKeyMaintenanceException.UploadPending)
        } catch (e: CancellationException) {
            // Cancellation of the caller is passed on and never turned into a failure result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Repeats automaticAttempt until it produces an outcome; only manual-recovery cases and
     * conflicts end the loop without success.
     */
    private suspend fun automaticLoop(client: RustMatrixClient): RecoveryKeyEscrowOutcome {
        while (true) {
            try {
                // Each attempt is bounded to 45 s; a timeout is treated like any other retryable
                // error.
                return withTimeout(45_000L) { automaticAttempt(client) }
            } catch (e: Exception) {
                // TimeoutCancellationException is itself a CancellationException, so it must be
                // excluded here to be retried; any other cancellation ends the run.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                // Checked before the Conflict test, so errors that need the user's key end with
                // NeedsRecovery rather than Failure.
                if (needsManualRecovery(e)) {
                    phase(client.sessionId, RecoveryKeyMaintenancePhase.Conflict)
                    return RecoveryKeyEscrowOutcome.NeedsRecovery
                }
                // A conflict or an unreadable pending store cannot be solved by waiting, so the
                // loop returns a Failure.
                if (e == RecoveryKeyMaintenanceException.Conflict || e is PendingRecoveryKeyStoreException) {
                    phase(client.sessionId, RecoveryKeyMaintenancePhase.Conflict)
                    return RecoveryKeyEscrowOutcome.Failure(e)
                }
                // Unavailable errors wait up to 30 s and other errors up to 5 s, unless retry
                // wakes the loop sooner.
                phase(
                    client.sessionId,
                    if (isUnavailable(e)) RecoveryKeyMaintenancePhase.Unavailable else RecoveryKeyMaintenancePhase.Retrying,
                )
                waitForRetry(client.sessionId, isUnavailable(e))
            }
        }
    }

    /**
     * Picks one of three paths: resume an unfinished pending record, create and upload a first key
     * when nothing is escrowed, or restore the escrowed key.
     */
    private suspend fun automaticAttempt(client: RustMatrixClient): RecoveryKeyEscrowOutcome {
        phase(client.sessionId, RecoveryKeyMaintenancePhase.Checking)
        requireEscrow(client)
        val pending = try {
            pending(client)?.takeUnless { it.complete }
        } catch (e: PendingRecoveryKeyStoreException) {
            // The stored pending key can't be read: only set it aside once the account is known to be usable.
            val escrowed = cloudKey(client)
            // An escrowed key that works here proves the account is usable; if it fails,
            // getOrThrow ends the attempt and nothing is quarantined.
            if (escrowed != null) {
                client.encryptionService.recoverStrictWithoutBackupRepair(escrowed.recoveryKey).getOrThrow()
            } else {
                val state = client.encryptionService.recoveryStateStateFlow.first {
                    it != RecoveryState.UNKNOWN && it != RecoveryState.WAITING_FOR_SYNC
                }
                // Without an escrowed key, the record is set aside only when recovery is settled
                // as enabled or disabled and the session is verified; otherwise the store error
                // goes to the loop, which stops with a Conflict.
                if (state !in setOf(RecoveryState.ENABLED, RecoveryState.DISABLED) ||
                    client.sessionVerificationService.sessionVerifiedStatus.value != SessionVerifiedStatus.Verified
                ) {
                    throw e
                }
            }
            // After quarantine the attempt carries on as if there were no pending record.
            pendingStore.quarantine(client.sessionPaths)
            null
        }
        if (pending != null) {
            continueInBackground(client.sessionId)
            completePending(client, pending)
            return RecoveryKeyEscrowOutcome.Saved
        }
        // Waits until recovery state has left UNKNOWN and WAITING_FOR_SYNC, so the checks below
        // see a settled value.
        var state = client.encryptionService.recoveryStateStateFlow.first {
            it != RecoveryState.UNKNOWN && it != RecoveryState.WAITING_FOR_SYNC
        }
        val escrowed = cloudKey(client)
        if (escrowed == null) {
            // Nothing escrowed yet: a new key may be created only for a verified session whose
            // recovery is not INCOMPLETE.
            var status = client.sessionVerificationService.sessionVerifiedStatus.first {
                it != SessionVerifiedStatus.Unknown
            }
            // When cross-signing was bootstrapped, both the recovery state and the verification
            // status are read again.
            val changed = withContext(dispatchers.io) { client.encryptionService.bootstrapCrossSigningIfNeeded() }
            if (changed) {
                state = client.encryptionService.recoveryStateStateFlow.first {
                    it != RecoveryState.UNKNOWN && it != RecoveryState.WAITING_FOR_SYNC
                }
                status = client.sessionVerificationService.sessionVerifiedStatus.first {
                    it != SessionVerifiedStatus.Unknown
                }
            }
            if (state == RecoveryState.INCOMPLETE || status != SessionVerifiedStatus.Verified) {
                return RecoveryKeyEscrowOutcome.NeedsRecovery
            }
            continueInBackground(client.sessionId)
            // An existing recovery setup is reset and a missing one is enabled; expected revision
            // 0 matches an empty escrow.
            val created = PendingRecoveryKey(
                UUID.randomUUID().toString(),
                if (state == RecoveryState.ENABLED) "reset" else "setup",
                0L,
            )
            // Persisted before any key is generated, so an interruption leaves a record that the
            // next run resumes.
            persist(client, created)
            completePending(client, created)
            return RecoveryKeyEscrowOutcome.Saved
        }
        // A key is escrowed: NothingToDo if recovery was already enabled, otherwise Recovered.
        phase(client.sessionId, RecoveryKeyMaintenancePhase.Restoring)
        return try {
            client.encryptionService.recoverStrictWithoutBackupRepair(escrowed.recoveryKey).getOrThrow()
            refreshVerification(client)
            if (state == RecoveryState.ENABLED) RecoveryKeyEscrowOutcome.NothingToDo else RecoveryKeyEscrowOutcome.Recovered
        } catch (e: RecoveryException.SecretStorage) {
            if (!needsManualRecovery(e)) throw e
            // An escrowed key that does not fit is replaced only if recovery was and still is
            // enabled or disabled and the session is verified; otherwise the error reaches the
            // loop as NeedsRecovery.
            val settled = setOf(RecoveryState.ENABLED, RecoveryState.DISABLED)
            if (state !in settled ||
                client.encryptionService.recoveryStateStateFlow.value !in settled ||
                client.sessionVerificationService.sessionVerifiedStatus.value != SessionVerifiedStatus.Verified
            ) {
                throw e
            }
            continueInBackground(client.sessionId)
            // Expects the revision just read, so the new key is uploaded over it unless someone
            // changed it meanwhile.
            val replacement = PendingRecoveryKey(UUID.randomUUID().toString(), "reset", escrowed.revision)
            persist(client, replacement)
            completePending(client, replacement)
            RecoveryKeyEscrowOutcome.Saved
        }
    }

    /**
     * A NOT_FOUND failure means nothing is escrowed and gives null; any other failure is thrown.
     */
    private suspend fun cloudKey(client: RustMatrixClient): EscrowedRecoveryKey? {
        val result = client.siteFeatureService.getRecoveryKeyEscrow()
        val e = result.exceptionOrNull() ?: return result.getOrNull()
        if (e !is SiteFeatureException || e.kind != SiteFeatureFailureKind.NOT_FOUND) throw e
        return null
    }

    /**
     * Throws Unavailable when the capability is off or the capabilities cannot be found; other
     * failures are thrown unchanged.
     */
    private suspend fun requireEscrow(client: RustMatrixClient) {
        val result = client.siteFeatureService.refreshCapabilities()
        val e = result.exceptionOrNull()
        if (e == null) {
            if (!result.getOrThrow().recoveryKeyEscrow.enabled) {
                throw RecoveryKeyMaintenanceException.Unavailable
            }
            return
        }
        if (e is SiteFeatureException && e.kind == SiteFeatureFailureKind.NOT_FOUND) {
            throw RecoveryKeyMaintenanceException.Unavailable
        }
        throw e
    }

    /**
     * Resumable: each step persists its progress, so calling it again with the stored record
     * continues where it stopped.
     */
    private suspend fun completePending(client: RustMatrixClient, pending: PendingRecoveryKey) {
        var current = pending
        // Also writes records passed in from callers, so the store and the cache hold this
        // operation before any network call.
        persist(client, current)
        requireEscrow(client)
        // After an identity reset, waits for backup and recovery state to settle before touching
        // the key.
        if (current.action == "identity-reset") {
            phase(client.sessionId, RecoveryKeyMaintenancePhase.SettingUp)
            client.encryptionService.backupStateStateFlow.first {
                it != BackupState.UNKNOWN && it != BackupState.WAITING_FOR_SYNC
            }
            client.encryptionService.recoveryStateStateFlow.first {
                it != RecoveryState.UNKNOWN && it != RecoveryState.WAITING_FOR_SYNC
            }
        }
        // A negative revision is replaced by the server's current one, for example -1 becomes 7
        // when revision 7 is escrowed, or 0 when nothing is.
        if (current.expectedRevision < 0L) {
            val escrowed = cloudKey(client)
            current = PendingRecoveryKey(current.operationId, current.action, escrowed?.revision ?: 0L, current.key)
            persist(client, current)
        }
        // Without a key, one is generated only if the server is still at the expected revision;
        // for example expected 0 but server at 3 records a conflict and throws.
        if (current.key == null) {
            val escrowed = cloudKey(client)
            if ((escrowed?.revision ?: 0L) != current.expectedRevision) {
                persist(client, PendingRecoveryKey(current.operationId, "conflict", current.expectedRevision))
                throw RecoveryKeyMaintenanceException.Conflict
            }
            phase(client.sessionId, RecoveryKeyMaintenancePhase.SettingUp)
            val state = client.encryptionService.recoveryStateStateFlow.first {
                it != RecoveryState.UNKNOWN && it != RecoveryState.WAITING_FOR_SYNC
            }
            // Any state other than ENABLED or DISABLED is a Conflict, and no conflict record is
            // written for it.
            val newKey = when (state) {
                RecoveryState.ENABLED -> client.encryptionService.resetRecoveryKey().getOrThrow()
                RecoveryState.DISABLED -> client.encryptionService.enableRecovery().getOrThrow()
                else -> throw RecoveryKeyMaintenanceException.Conflict
            }
            // The new key is persisted before upload, so a failed upload is retried later with the
            // same key instead of generating another one.
            current = PendingRecoveryKey(current.operationId, current.action, current.expectedRevision, newKey)
            persist(client, current)
        }
        phase(client.sessionId, RecoveryKeyMaintenancePhase.Saving)
        val escrowed = cloudKey(client)
        val key = requireNotNull(current.key)
        // Checks that the key works locally before saving it; a failure that does not need manual
        // recovery is thrown for a retry.
        val failure = client.encryptionService.recoverStrictWithoutBackupRepair(key).exceptionOrNull()
        if (failure == null) {
            // The server already holds this key, as when an upload succeeded but the run stopped
            // before marking the record complete.
            if (escrowed?.recoveryKey == key) {
                return finishPending(client, current)
            }
            // Uploads only while the server is still at the expected revision; a different
            // revision falls through to the conflict handling below.
            if ((escrowed?.revision ?: 0L) == current.expectedRevision) {
                client.siteFeatureService.putRecoveryKeyEscrow(key, current.expectedRevision).getOrThrow()
                return finishPending(client, current)
            }
        } else if (!needsManualRecovery(failure)) {
            throw failure
        }
        // Someone else changed the escrowed key: keep the server's key if it still works here.
        if (escrowed != null) {
            // When the server's key works here, the operation is marked complete without uploading
            // the local key.
            val restored = client.encryptionService.recoverStrictWithoutBackupRepair(escrowed.recoveryKey)
            if (restored.isSuccess) {
                return finishPending(client, current)
            }
            val restoreFailure = requireNotNull(restored.exceptionOrNull())
            if (!needsManualRecovery(restoreFailure)) throw restoreFailure
        }
        // The conflict record keeps the key, so it is not lost.
        persist(client, PendingRecoveryKey(current.operationId, "conflict", current.expectedRevision, key))
        throw RecoveryKeyMaintenanceException.Conflict
    }

    /**
     * Marks the operation done, waits for backups to reach a steady upload state, then refreshes
     * verification.
     */
    private suspend fun finishPending(client: RustMatrixClient, pending: PendingRecoveryKey) {
        // Written without passing the key.
        persist(
            client,
            PendingRecoveryKey(pending.operationId, pending.action, pending.expectedRevision, complete = true),
        )
        withContext(dispatchers.io) { client.encryptionService.waitForBackupUploadSteadyState() }
        refreshVerification(client)
    }

    /**
     * Waits at most 1 s; timeouts and errors are ignored and only cancellation is rethrown.
     */
    private suspend fun refreshVerification(client: RustMatrixClient) {
        try {
            withTimeoutOrNull(1_000L) { client.sessionVerificationService.refreshVerifiedStatus() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Best effort.
        }
    }

    /**
     * Marks the session as having a key change under way so observers can follow it past the
     * caller's return.
     */
    private fun continueInBackground(sessionId: SessionId) {
        sessionsSettingUp.update { it + sessionId }
    }

    /**
     * Runs block under the session mutex in the app scope, so the work goes on even after the
     * caller stops waiting.
     */
    private suspend fun <T> manualAction(
        sessionId: SessionId,
        operationId: String,
        block: suspend (RustMatrixClient) -> T,
    ): Result<T> {
        val action = sessionId to operationId
        val deferred = runLock.withLock {
            // A stored job is reused unless cancelled, so a finished success is replayed for the
            // same operation id rather than run twice.
            @Suppress("UNCHECKED_CAST")
            (actions[action] as Deferred<Result<T>>?)?.takeUnless { it.isCancelled }
                ?: appCoroutineScope.async(start = CoroutineStart.LAZY) {
                    runCatching {
                        val client = matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient
                        mutex(sessionId).withLock { block(client) }
                    }
                }.also {
                    actions[action] = it
                    it.start()
                }
        }
        // After OPERATION_TIMEOUT_MILLIS the caller gets UploadPending while the job keeps running
        // and stays registered for a repeat call.
        val result = try {
            withTimeoutOrNull(OPERATION_TIMEOUT_MILLIS) { deferred.await() }
                ?: return Result.failure(RecoveryKeyMaintenanceException.UploadPending)
        } catch (e: CancellationException) {
            // Rethrows if the caller was cancelled; otherwise the job itself was cancelled and
            // becomes a failure.
            coroutineContext.ensureActive()
            Result.failure(IllegalStateException("Recovery was interrupted. Please retry.", e))
        }
        // Failed jobs are dropped so a retry with the same operation id runs again; the identity
        // check keeps a newer job registered.
        if (result.isFailure) {
            runLock.withLock {
                if (actions[action] == deferred) actions.remove(action)
            }
        }
        return result
    }

    /**
     * The in-memory cache wins over the store, which is read on the IO dispatcher only when the
     * cache has no entry.
     */
    internal suspend fun pending(client: RustMatrixClient): PendingRecoveryKey? {
        return volatilePending[client.sessionPaths.fileDirectory.absolutePath]
            ?: withContext(Dispatchers.IO) { pendingStore.load(client.sessionPaths) }
    }

    /**
     * The cache is updated only after the store save returns, so a failed save never changes what
     * pending returns.
     */
    internal suspend fun persist(client: RustMatrixClient, pending: PendingRecoveryKey) {
        // NonCancellable lets the save and cache update finish even if the caller is cancelled
        // midway.
        withContext(NonCancellable) {
            pendingStore.save(client.sessionPaths, pending)
            volatilePending[client.sessionPaths.fileDirectory.absolutePath] = pending
        }
    }

    internal fun phase(sessionId: SessionId, phase: RecoveryKeyMaintenancePhase) {
        phases.update { old ->
            if (old.isEmpty()) mapOf(sessionId to phase) else old + (sessionId to phase)
        }
    }

    /**
     * Timing out is normal and returns quietly; the loop then tries again.
     */
    internal suspend fun waitForRetry(sessionId: SessionId, unavailable: Boolean) {
        val channel = wakeups.getOrPut(sessionId) { Channel(Channel.CONFLATED) }
        withTimeoutOrNull(if (unavailable) 30_000L else 5_000L) { channel.receive() }
    }

    /**
     * getOrPut on a concurrent map keeps a single stored mutex per session even under races.
     */
    private fun mutex(sessionId: SessionId): Mutex = mutations.getOrPut(sessionId) { Mutex() }

    companion object {
        /**
         * Bounds how long callers wait on manual actions and logout preparation.
         */
        private const val OPERATION_TIMEOUT_MILLIS = 20_000L

        /**
         * These errors select the Unavailable phase and the 30 s wait in automaticLoop.
         */
        internal fun isUnavailable(e: Exception): Boolean =
            e == RecoveryKeyMaintenanceException.Unavailable ||
                (e as? SiteFeatureException)?.kind in setOf(
                    SiteFeatureFailureKind.UNAUTHORIZED,
                    SiteFeatureFailureKind.FORBIDDEN,
                    SiteFeatureFailureKind.FEATURE_DISABLED,
                )
    }
}
