package io.element.android.libraries.matrix.api.encryption

/** The state of the account's recovery (secret storage) as this session sees it. */
enum class RecoveryState {
    UNKNOWN,
    WAITING_FOR_SYNC,
    DISABLED,
    ENABLED,
    INCOMPLETE,
}
