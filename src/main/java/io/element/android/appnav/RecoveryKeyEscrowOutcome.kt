package io.element.android.appnav

/** How an automatic escrow run for a session ended. */
sealed interface RecoveryKeyEscrowOutcome {
    /** The escrowed key opened secret storage on this session. */
    data object Recovered : RecoveryKeyEscrowOutcome

    /** A key was set up, replaced or finished and is now escrowed. */
    data object Saved : RecoveryKeyEscrowOutcome

    /** Recovery was already enabled and the escrowed key opens it. */
    data object NothingToDo : RecoveryKeyEscrowOutcome

    /** The user has to enter the recovery key (or reset the identity). */
    data object NeedsRecovery : RecoveryKeyEscrowOutcome

    data object FeatureDisabled : RecoveryKeyEscrowOutcome

    data class Failure(val error: Throwable) : RecoveryKeyEscrowOutcome
}
