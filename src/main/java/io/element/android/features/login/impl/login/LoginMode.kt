package io.element.android.features.login.impl.login

import io.element.android.libraries.matrix.api.auth.OidcDetails

/** How the homeserver lets the user sign in. */
sealed interface LoginMode {
    data object PasswordLogin : LoginMode

    data class OAuth(val oAuthDetails: OidcDetails) : LoginMode
}
