package io.element.android.libraries.matrix.api.encryption

/** Why a recovery-key operation did not finish. */
sealed class RecoveryKeyMaintenanceException(message: String) : Exception(message) {
    /** Escrow is turned off or not reachable for this session. */
    data object Unavailable : RecoveryKeyMaintenanceException("Recovery key escrow is unavailable")

    /** The escrowed key changed elsewhere, or the key no longer opens secret storage. */
    data object Conflict : RecoveryKeyMaintenanceException("The recovery key changed elsewhere")

    /** The operation is still running; its key is kept and uploaded later. */
    data object UploadPending : RecoveryKeyMaintenanceException("The recovery key upload has not finished yet")
}
