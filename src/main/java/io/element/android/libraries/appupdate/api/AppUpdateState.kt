/*
 * A sealed set of states for the update flow; most states carry the UpdateCandidate being handled,
 * while Failed may carry none.
 */
package io.element.android.libraries.appupdate.api

public sealed interface AppUpdateState {
    public data object Idle : AppUpdateState
    public data object Disabled : AppUpdateState
    public data object Checking : AppUpdateState
    public data object UpToDate : AppUpdateState
    public data class Available(
        val candidate: UpdateCandidate,
    ) : AppUpdateState
    /**
     * progressFraction divides downloaded by total bytes, so 250 of 1000 gives 0.25; a total of
     * zero or less yields null.
     */
    public data class Downloading(
        val candidate: UpdateCandidate,
        val downloadedBytes: Long,
        val totalBytes: Long,
    ) : AppUpdateState {
        /** Null while the total is unknown. */
        val progressFraction: Double? get() = if (totalBytes > 0L) downloadedBytes.toDouble() / totalBytes else null
    }
    public data class AwaitingInstallPermission(
        val candidate: UpdateCandidate,
    ) : AppUpdateState
    public data class Installing(
        val candidate: UpdateCandidate,
    ) : AppUpdateState
    /**
     * canRetry defaults to true, so a failure that cannot be retried must pass false.
     */
    public data class Failed(
        val error: AppUpdateError,
        val canRetry: Boolean = true,
        val candidate: UpdateCandidate?,
    ) : AppUpdateState
}
