package io.element.android.appnav

/** Where [SessionReadinessGate] stands in getting the signed-in session ready. */
sealed interface SessionReadinessState {
    data object Preparing : SessionReadinessState
    data object Ready : SessionReadinessState
    data object NeedsRecovery : SessionReadinessState
    data object Failed : SessionReadinessState
    data object SigningOut : SessionReadinessState
}
