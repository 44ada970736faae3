package io.element.android.libraries.matrix.api.verification

/** Whether this session is verified by the user's cross-signing identity. */
enum class SessionVerifiedStatus {
    Unknown,
    NotVerified,
    Verified,
}
