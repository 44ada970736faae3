package io.element.android.libraries.matrix.api.encryption

/** The state of the server-side key backup as this session sees it. */
enum class BackupState {
    UNKNOWN,
    WAITING_FOR_SYNC,
    DISABLED,
    ENABLED,
}
