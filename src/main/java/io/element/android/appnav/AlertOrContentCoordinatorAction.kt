package io.element.android.appnav

import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One coordinator call of the update dialog, launched by AppUpdateCoordinatorLaunch: 0 downloads, 1
 * retries, 2 checks on demand, any other value cancels the download.
 */
class AlertOrContentCoordinatorAction(
    private val coordinator: AppUpdateCoordinator,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val action: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            0 -> coordinator.download()
            1 -> coordinator.retry()
            2 -> coordinator.check(manual = true)
            else -> coordinator.cancelDownload()
        }
    }
}
