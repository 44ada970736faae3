package io.element.android.libraries.matrix.api.auth

import io.element.android.libraries.matrix.api.core.UserId

/** Why signing in failed. */
sealed class AuthenticationException(message: String) : Exception(message) {
    class AccountAlreadyLoggedIn(val userId: UserId) : AuthenticationException("$userId is already signed in")

    /** The homeserver refused the request with [errcode] (M_FORBIDDEN for wrong credentials). */
    class Refused(val errcode: String?, message: String) : AuthenticationException(message)
}
