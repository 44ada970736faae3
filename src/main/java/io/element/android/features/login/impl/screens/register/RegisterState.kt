/*
 * Holds the register screen's fields, async action results and `eventSink` for user events. It
 * also derives two flags from them: `phoneInvalid`, and `submitEnabled`, which gates submission.
 */
package io.element.android.features.login.impl.screens.register

import androidx.annotation.DrawableRes
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.auth.RegistrationErrorType

data class RegisterState(
    val applicationName: String,
    @DrawableRes val brandLogoResId: Int?,
    val stage: RegisterStage,
    val username: String,
    val password: String,
    val confirmPassword: String,
    val phone: String,
    val registrationToken: String,
    val registrationTokenStatus: RegistrationTokenStatus,
    val usernameError: RegistrationErrorType?,
    val registrationAction: AsyncData<Unit>,
    val displayName: String,
    val displayNameValidationError: DisplayNameValidationError?,
    val displayNameAction: AsyncData<Unit>,
    val importAction: AsyncData<Unit>,
    val eventSink: (RegisterEvent) -> Unit,
) {
    /**
     * A blank phone counts as valid, so the field is optional. Otherwise the trimmed value must
     * match the pattern. For example, " 13812345678 " passes, while "12345678901" fails because
     * its second digit is 2.
     */
    val phoneInvalid: Boolean
        get() = phone.isNotBlank() && !PHONE_PATTERN.matches(phone.trim())

    /**
     * Every check must hold. For example, a 7-character password, a mismatched confirmation, a
     * blank token, a `TooLong` token status or a registration still in `Loading` each turn submit
     * off.
     */
    val submitEnabled: Boolean
        get() =
            registrationAction !is AsyncData.Loading &&
                registrationTokenStatus != RegistrationTokenStatus.TooLong &&
                registrationToken.isNotBlank() &&
                username.isNotBlank() &&
                password.length >= 8 &&
                password == confirmPassword &&
                !phoneInvalid

    companion object {
        // 11-digit mobile number starting with 1 followed by 3-9.
        val PHONE_PATTERN = Regex("^1[3-9][0-9]{9}$")
    }
}
