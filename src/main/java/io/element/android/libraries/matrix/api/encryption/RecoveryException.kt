package io.element.android.libraries.matrix.api.encryption

/** A failure of a recovery operation, as the SDK reports it. */
sealed class RecoveryException(message: String) : Exception(message) {
    class SecretStorage(message: String) : RecoveryException(message)

    class Import(message: String) : RecoveryException(message)

    data object BackupExistsOnServer : RecoveryException("A backup already exists on the server")
}
