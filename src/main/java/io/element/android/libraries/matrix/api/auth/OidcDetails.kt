package io.element.android.libraries.matrix.api.auth

/** Where a homeserver that signs in with OAuth sends the user. */
data class OidcDetails(val url: String)
