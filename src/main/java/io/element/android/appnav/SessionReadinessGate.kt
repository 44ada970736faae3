/*
 * Decides whether a signed-in session may enter the app by running one coroutine pass that checks
 * verification, runs preparation and recovery, and polls until the session is verified. The
 * outcome is published as a state flow. start launches the pass on the lifecycle scope, while
 * returnToLogin cancels it and runs sign-out on the separate action scope. The sign-out is kept as
 * a Deferred, so repeated calls can reuse it. The recovery requirement is cached across passes,
 * and each prepare call records whether recovery is still needed for the final state.
 */
package io.element.android.appnav

import androidx.lifecycle.LifecycleCoroutineScope

import java.util.concurrent.CancellationException

import io.element.android.libraries.matrix.api.verification.SessionVerifiedStatus
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gates app entry until the session is verified and its recovery setup is complete.
 *
 * Preparation, status checks and setup/recovery decisions run in one
 * cancellable pass whose outcome is exposed through [state].
 */
internal class SessionReadinessGate(
    private val verification: RustSessionVerificationService,
    private val needsAutomaticSetup: suspend () -> Boolean,
    private val prepare: suspend () -> RecoveryKeyEscrowOutcome,
    private val retryRecovery: () -> Unit,
    private val scope: LifecycleCoroutineScope,
    private val needsLoginPreparation: suspend () -> Boolean,
    private val onReady: suspend () -> Unit,
    private val prepareForLogout: suspend () -> Result<Unit>,
    private val logout: suspend () -> Unit,
    // Runs the sign-out work independently of the setup scope.
    private val actionScope: CoroutineScope,
) {
    private val mutableState =
        MutableStateFlow<SessionReadinessState>(SessionReadinessState.Preparing)
    val state: StateFlow<SessionReadinessState> = mutableState.asStateFlow()
    private var job: Job? = null
    /**
     * Stays null until the first pass decides it, then is reused by every later pass, so the three
     * checks below run at most once per instance.
     */
    private var requiresRecovery: Boolean? = null
    /**
     * Reset at each start and overwritten by every prepare call, so only the latest prepare
     * outcome decides between NeedsRecovery and Failed.
     */
    private var noRecoveryAvailable = false
    private var signOutOperation: Deferred<Result<Unit>>? = null

    /** Cancels the running setup pass and signs out, reusing an active sign-out operation. */
    fun returnToLogin() {
        // A second call while signing out returns here, so it neither cancels the waiting job nor
        // starts another sign-out.
        if (mutableState.value == SessionReadinessState.SigningOut) return
        job?.cancel()
        mutableState.value = SessionReadinessState.SigningOut
        val previous = signOutOperation
        // A sign-out still in flight is awaited again. One that has finished, successfully or not,
        // is replaced by a fresh attempt.
        val operation = if (previous?.isActive == true) {
            previous
        } else {
            actionScope.async {
                try {
                    // A timeout gives null, which becomes a failure result. getOrThrow turns a
                    // failed preparation into an exception caught below, so logout runs only after
                    // preparation succeeds.
                    val prepared = withTimeoutOrNull(15_000L) {
                        prepareForLogout()
                    } ?: return@async Result.failure(IllegalStateException("Preparation timed out"))
                    prepared.getOrThrow()
                    logout()
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }.also { signOutOperation = it }
        }
        // Only a failure moves the state to Failed. On success the state stays SigningOut, and
        // start is blocked only while the sign-out Deferred is active.
        job = scope.launch {
            val result = operation.await()
            if (result.isFailure) mutableState.value = SessionReadinessState.Failed
        }
    }

    /** Starts a setup pass unless one is running, a sign-out is in progress or the session is ready. */
    fun start() {
        if (job?.isActive == true || signOutOperation?.isActive == true) return
        if (mutableState.value == SessionReadinessState.Ready) return
        noRecoveryAvailable = false
        mutableState.value = SessionReadinessState.Preparing
        job = scope.launch {
            var completed = false
            try {
                // The whole pass is bounded by 20 seconds. A timeout yields null, so completed
                // stays false.
                completed = withTimeoutOrNull(20_000L) {
                    verification.refreshVerifiedStatus()
                    val recoveryRequired = requiresRecovery ?: run {
                        // The checks short-circuit, so needsAutomaticSetup and the status
                        // comparison run only if the earlier checks return false.
                        val needsRecovery = needsLoginPreparation() ||
                            needsAutomaticSetup() ||
                            verification.sessionVerifiedStatus.value !=
                            SessionVerifiedStatus.Verified
                        needsRecovery.also { requiresRecovery = it }
                    }
                    if (!recoveryRequired) return@withTimeoutOrNull true

                    retryRecovery()
                    if (!prepareSucceeded()) return@withTimeoutOrNull false
                    // If automatic setup is still needed after a successful prepare, the pass ends
                    // as incomplete.
                    if (needsAutomaticSetup()) return@withTimeoutOrNull false
                    // Polls the verified status; on the eighth retry the recovery is attempted once more.
                    var attempts = 0
                    // The loop exits only on Verified, a failed retry, or the outer timeout.
                    // attempts is never reset, so the retry happens once, after about 2 seconds (8
                    // delays of 250 ms).
                    while (true) {
                        verification.refreshVerifiedStatus()
                        if (verification.sessionVerifiedStatus.value == SessionVerifiedStatus.Verified) break
                        delay(250)
                        attempts++
                        if (attempts == 8) {
                            retryRecovery()
                            if (!prepareSucceeded()) return@withTimeoutOrNull false
                            if (needsAutomaticSetup()) return@withTimeoutOrNull false
                        }
                    }
                    onReady()
                    true
                } == true
            } catch (e: CancellationException) {
                // If this job itself was cancelled, for example by returnToLogin, this rethrows
                // and skips the state update. Any other cancellation falls through as incomplete.
                currentCoroutineContext().ensureActive()
            } catch (e: Exception) {
                // Any other failure leaves the pass incomplete.
            }
            // Example: if the pass times out after prepare returned NeedsRecovery, the state
            // becomes NeedsRecovery rather than Failed.
            mutableState.value = when {
                completed -> SessionReadinessState.Ready
                noRecoveryAvailable -> SessionReadinessState.NeedsRecovery
                else -> SessionReadinessState.Failed
            }
        }
    }

    private suspend fun prepareSucceeded(): Boolean {
        val outcome = prepare()
        // FeatureDisabled and Failure also fail the pass, but they leave the flag false, so the
        // pass ends in Failed.
        noRecoveryAvailable = outcome == RecoveryKeyEscrowOutcome.NeedsRecovery
        return when (outcome) {
            RecoveryKeyEscrowOutcome.Recovered,
            RecoveryKeyEscrowOutcome.Saved,
            RecoveryKeyEscrowOutcome.NothingToDo,
            -> true
            RecoveryKeyEscrowOutcome.NeedsRecovery,
            RecoveryKeyEscrowOutcome.FeatureDisabled,
            is RecoveryKeyEscrowOutcome.Failure,
            -> false
        }
    }
}
