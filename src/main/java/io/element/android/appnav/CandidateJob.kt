package io.element.android.appnav

import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.appupdate.api.UpdateCandidate

/** The "later" action on a failed update: hides [candidate] (optional ones only) for 24 hours. */
suspend fun candidateJob(
    coordinator: AppUpdateCoordinator,
    candidate: UpdateCandidate,
    @Suppress("UNUSED_PARAMETER") action: Int,
) {
    coordinator.dismiss(candidate)
}
