package io.element.android.features.login.impl.error

/** Why the homeserver can't be used for signing in. */
sealed class ChangeServerError(message: String? = null) : Exception(message) {
    class Error(val messageStr: String?) : ChangeServerError(messageStr)

    data object InvalidServer : ChangeServerError()

    class NeedElementPro(val unauthorisedAccountProviderTitle: String, val deeplinkUrl: String) : ChangeServerError()

    data object UnsupportedServer : ChangeServerError()

    data object SlidingSyncAlert : ChangeServerError()

    /** The build is paired with another homeserver than the one asked for. */
    class UnauthorizedAccountProvider(val unauthorisedAccountProviderTitle: String) : ChangeServerError()
}
