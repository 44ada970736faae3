package io.element.android.features.login.impl.screens.register

/** The longest display name the homeserver keeps. */
private const val MAX_DISPLAY_NAME_LENGTH = 256

/** Checks a trimmed display name: it must not be empty nor longer than the homeserver keeps. */
fun validateDisplayName(displayName: String): DisplayNameValidationError? = when {
    displayName.isEmpty() -> DisplayNameValidationError.Empty
    displayName.length > MAX_DISPLAY_NAME_LENGTH -> DisplayNameValidationError.TooLong
    else -> null
}
