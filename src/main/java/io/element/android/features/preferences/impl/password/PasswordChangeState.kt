package io.element.android.features.preferences.impl.password

/**
 * What the password-change screen shows: the three fields, whether a change is under way, the
 * failure of the last try (until dismissed), and whether the password was changed.
 */
data class PasswordChangeState(
    val currentPassword: String,
    val newPassword: String,
    val confirmation: String,
    val isSubmitting: Boolean,
    val failure: Throwable?,
    @JvmField val didSucceed: Boolean,
    @JvmField val eventSink: (PasswordChangeEvent) -> Unit,
) {
    /** The confirmation was typed and differs from the new password. */
    val confirmationMismatch: Boolean get() = confirmation.isNotEmpty() && confirmation != newPassword

    val canSubmit: Boolean
        get() = currentPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmation == newPassword && !isSubmitting && !didSucceed
}
