package io.element.android.libraries.matrix.impl.account

import io.element.android.libraries.sessionstorage.impl.SessionData
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The account endpoints of the homeserver a session is signed in on.
 */
class AccountManagementUrl private constructor(private val homeserverUrl: HttpUrl) {
    val changePasswordEndpoint: HttpUrl
        get() = homeserverUrl.newBuilder().addPathSegments("_matrix/client/v3/account/password").build()

    companion object {
        /** Null when the session has no usable homeserver URL. */
        fun fromSessionData(sessionData: SessionData): AccountManagementUrl? =
            sessionData.homeserverUrl.toHttpUrlOrNull()?.let(::AccountManagementUrl)
    }
}
