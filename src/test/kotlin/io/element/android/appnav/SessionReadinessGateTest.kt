/*
 * Drives SessionReadinessGate with a lambda for each collaborator and counts the calls to prepare,
 * onReady and logout. It then reads the gate's state after running the main looper. The gate's
 * scope is the coroutine scope of an owner held at RESUMED, so work launched there may wait on the
 * main looper, which idle() runs. actionScope is unconfined and starts sign-out work at once.
 * Verification comes from StubCrypto's per-session verified flag.
 */
package io.element.android.appnav

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.stubs.app.StubCrypto
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The readiness gate's branches, with the coordinator's answers given by the test. */
@RunWith(RobolectricTestRunner::class)
class SessionReadinessGateTest {
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * These are fields of the test instance, so they start at zero in each test but add up across
     * all the gates that one test builds.
     */
    private var prepared = 0
    private var readied = 0
    private var loggedOut = 0

    private fun gate(
        userId: String,
        outcome: () -> RecoveryKeyEscrowOutcome,
        prepareForLogout: suspend () -> Result<Unit> = { Result.success(Unit) },
    ) = SessionReadinessGate(
        verification = RustSessionVerificationService(SessionId(userId)),
        needsAutomaticSetup = { false },
        prepare = { prepared++; outcome() },
        retryRecovery = {},
        scope = owner.lifecycle.coroutineScope,
        needsLoginPreparation = { false },
        onReady = { readied++ },
        prepareForLogout = prepareForLogout,
        logout = { loggedOut++ },
        actionScope = CoroutineScope(Dispatchers.Unconfined),
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun verifiedSessionIsReadyWithoutPreparation() {
        // A session that is already verified reaches Ready without calling prepare and without
        // calling onReady.
        StubCrypto.session("@g1:localhost").verified = true
        val gate = gate("@g1:localhost", { RecoveryKeyEscrowOutcome.Saved })
        gate.start()
        idle()
        assertEquals(SessionReadinessState.Ready, gate.state.value)
        assertEquals(0, prepared)
        assertEquals(0, readied)
    }

    @Test
    fun unverifiedSessionEndsByThePreparationOutcome() {
        val needsRecovery = gate("@g2:localhost", { RecoveryKeyEscrowOutcome.NeedsRecovery })
        needsRecovery.start()
        idle()
        assertEquals(SessionReadinessState.NeedsRecovery, needsRecovery.state.value)

        // The FeatureDisabled outcome ends the gate as Failed.
        val disabled = gate("@g3:localhost", { RecoveryKeyEscrowOutcome.FeatureDisabled })
        disabled.start()
        idle()
        assertEquals(SessionReadinessState.Failed, disabled.state.value)

        // Once recovered (here: the session becomes verified by the preparation), a new pass is ready.
        var outcome: RecoveryKeyEscrowOutcome = RecoveryKeyEscrowOutcome.NeedsRecovery
        // The lambda reads outcome on each call, so changing the variable changes what the gate's
        // second pass receives.
        val repaired = gate("@g4:localhost", { outcome })
        repaired.start()
        idle()
        assertEquals(SessionReadinessState.NeedsRecovery, repaired.state.value)
        StubCrypto.session("@g4:localhost").verified = true
        outcome = RecoveryKeyEscrowOutcome.Recovered
        repaired.start()
        idle()
        assertEquals(SessionReadinessState.Ready, repaired.state.value)
        // The single onReady comes from this gate's second pass, since neither of the two gates
        // before it reached Ready.
        assertEquals(1, readied)
    }

    @Test
    fun returnToLoginSignsOutOnceAndAFailedPreparationFails() {
        val preparation = CompletableDeferred<Result<Unit>>()
        val gate = gate("@g5:localhost", { RecoveryKeyEscrowOutcome.NeedsRecovery }, prepareForLogout = { preparation.await() })
        // A second call while sign-out is pending starts nothing more. logout runs once after the
        // preparation completes, and the state stays SigningOut.
        gate.returnToLogin()
        gate.returnToLogin()
        assertEquals(SessionReadinessState.SigningOut, gate.state.value)
        preparation.complete(Result.success(Unit))
        idle()
        assertEquals(1, loggedOut)
        assertEquals(SessionReadinessState.SigningOut, gate.state.value)

        val failing = gate("@g6:localhost", { RecoveryKeyEscrowOutcome.NeedsRecovery }, prepareForLogout = { Result.failure(IllegalStateException("upload pending")) })
        failing.returnToLogin()
        idle()
        assertEquals(SessionReadinessState.Failed, failing.state.value)
        // A failed preparation moves the gate to Failed without logging out, so the count stays at
        // the first gate's 1.
        assertEquals(1, loggedOut)
    }
}
