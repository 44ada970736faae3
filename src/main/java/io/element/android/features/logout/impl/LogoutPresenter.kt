package io.element.android.features.logout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Logs the session out: the recovery key operation is finished (escrowed) first, the session's
 * background work cancelled, then the client logs out on the homeserver and clears the session on
 * the device ([LogoutPresenter$logout$1$1]); [onLoggedOut] then leaves the logged-in flow.
 */
class LogoutPresenter(
    @JvmField val client: RustMatrixClient,
    @JvmField val recoveryKeyMaintenanceService: RecoveryKeyMaintenanceService,
    @JvmField val workScheduler: DefaultWorkManagerScheduler,
    private val onLoggedOut: () -> Unit,
) : Presenter<LogoutState> {
    /** The session's user id, for the Java logout steps. */
    @JvmField val sessionId: String = client.sessionId.value

    @Composable
    override fun present(): LogoutState {
        val scope = rememberCoroutineScope()
        val action = remember { mutableStateOf<LogoutAction>(LogoutAction.Idle) }
        return LogoutState(action.value) { event ->
            when (event) {
                is LogoutEvents.Logout -> if (action.value != LogoutAction.Running) scope.logout(action, event.ignoreSdkError)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun CoroutineScope.logout(action: MutableState<LogoutAction>, ignoreSdkError: Boolean) = launch {
        action.value = LogoutAction.Running
        val steps = `LogoutPresenter$logout$1$1`(this@LogoutPresenter, ignoreSdkError, null, 0) as suspend () -> Unit
        action.value = runCatching { steps() }.fold({ LogoutAction.Done }, { LogoutAction.Failed(it) })
        if (action.value == LogoutAction.Done) onLoggedOut()
    }
}
