/*
 * Exposes the update state as a StateFlow and one-off events as a SharedFlow, while suspend
 * commands drive checking, downloading, cancelling, retrying, dismissing a candidate and reporting
 * the install permission result.
 */
package io.element.android.libraries.appupdate.api

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

public interface AppUpdateCoordinator {
    /**
     * A StateFlow always holds a current value, so new collectors get the latest state at once.
     */
    public val state: StateFlow<AppUpdateState>
    public val events: SharedFlow<AppUpdateEvent>

    public suspend fun check(manual: Boolean = false)
    public suspend fun download()
    public suspend fun cancelDownload()
    public suspend fun retry()
    public suspend fun dismiss(candidate: UpdateCandidate)
    public suspend fun onInstallPermissionResult(granted: Boolean)
}
