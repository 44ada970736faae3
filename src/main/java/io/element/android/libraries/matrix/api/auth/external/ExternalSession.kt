package io.element.android.libraries.matrix.api.auth.external

/**
 * A session created outside the authentication service (by registration), to be imported.
 */
data class ExternalSession(
    val userId: String,
    val homeserverUrl: String,
    val accessToken: String,
    val deviceId: String,
)
