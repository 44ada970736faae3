package io.element.android.features.logout.impl

/** The logout screen's state: where the logout stands, and the sink of the screen's events. */
data class LogoutState(
    val logoutAction: LogoutAction,
    val eventSink: (LogoutEvents) -> Unit,
)

sealed interface LogoutAction {
    data object Idle : LogoutAction
    data object Running : LogoutAction
    data object Done : LogoutAction
    data class Failed(val error: Throwable) : LogoutAction
}

sealed interface LogoutEvents {
    /** Logs out; with [ignoreSdkError] a failure on the homeserver does not stop it. */
    data class Logout(val ignoreSdkError: Boolean) : LogoutEvents
}
