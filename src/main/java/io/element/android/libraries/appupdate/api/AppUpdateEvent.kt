/*
 * Events from an update flow: installer confirmation needed, a candidate dismissed, or
 * installation requested.
 */
package io.element.android.libraries.appupdate.api

public sealed interface AppUpdateEvent {
    public data object InstallUserActionRequired : AppUpdateEvent
    public data class CandidateDismissed(val versionCode: Long) : AppUpdateEvent
    public data class InstallRequested(val candidate: UpdateCandidate) : AppUpdateEvent
}
