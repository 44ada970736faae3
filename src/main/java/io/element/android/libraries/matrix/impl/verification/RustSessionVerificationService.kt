package io.element.android.libraries.matrix.impl.verification

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.verification.SessionVerifiedStatus
import io.element.android.stubs.app.StubCrypto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether this session is verified by the user's cross-signing identity, as the stand-in
 * [StubCrypto] computes it in place of the native SDK.
 */
class RustSessionVerificationService(private val sessionId: SessionId) {
    private val status = MutableStateFlow(SessionVerifiedStatus.Unknown)
    val sessionVerifiedStatus: StateFlow<SessionVerifiedStatus> get() = status.also { refresh() }

    suspend fun refreshVerifiedStatus() = refresh()

    private fun refresh() {
        status.value = if (StubCrypto.session(sessionId.value).verified) SessionVerifiedStatus.Verified else SessionVerifiedStatus.NotVerified
    }
}
