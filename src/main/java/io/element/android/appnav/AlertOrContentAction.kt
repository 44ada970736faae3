/*
 * Maps an integer code to coordinator calls, either cancel then dismiss or dismiss only, casting
 * state to the subtype each code expects. If the state does not match, the cast throws
 * ClassCastException.
 */
package io.element.android.appnav

import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.appupdate.api.AppUpdateState

/**
 * Dismisses the update candidate of [state], cancelling a running download first where one may be active.
 */
suspend fun alertOrContentAction(
    coordinator: AppUpdateCoordinator,
    state: AppUpdateState,
    action: Int,
) {
    // Codes 0 and 3 expect Available, 1 and 6 expect AwaitingInstallPermission, and 2 expects
    // Failed. Any other code, such as 4 or 5, expects Downloading.
    when (action) {
        0, 3 -> coordinator.dismiss(candidate = (state as AppUpdateState.Available).candidate)
        1, 6 -> {
            coordinator.cancelDownload()
            coordinator.dismiss(candidate = (state as AppUpdateState.AwaitingInstallPermission).candidate)
        }
        2 -> {
            val candidate = (state as AppUpdateState.Failed).candidate
            if (candidate != null) {
                coordinator.dismiss(candidate = candidate)
            }
        }
        else -> {
            coordinator.cancelDownload()
            coordinator.dismiss(candidate = (state as AppUpdateState.Downloading).candidate)
        }
    }
}
