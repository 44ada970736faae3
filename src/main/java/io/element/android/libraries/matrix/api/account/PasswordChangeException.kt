package io.element.android.libraries.matrix.api.account

import kotlin.time.Duration

/**
 * Why a password change failed: its [kind], how long the homeserver asks to wait before the next
 * try when it limits the rate ([retryAfter]), and the transport error behind it, if any.
 */
class PasswordChangeException(
    val kind: PasswordChangeFailureKind,
    val retryAfter: Duration? = null,
    cause: Throwable? = null,
) : Exception("Password change failed: $kind", cause)
