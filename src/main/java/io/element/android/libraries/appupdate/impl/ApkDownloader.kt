/*
 * Turns one download attempt into a flow: Downloading updates while PrivateCacheDownloader writes
 * the APK, then a single Verified or Failed update. Verification goes through PackageApkVerifier
 * against the installed app. Any failure maps to an AppUpdateError, starts
 * UpdateDownloadForegroundService with a failure extra, and emits Failed. cancel stops the cache
 * download and that service, and delete removes a downloaded file.
 */
package io.element.android.libraries.appupdate.impl

import android.content.Context
import android.content.Intent
import io.element.android.libraries.appupdate.api.AppUpdateError
import io.element.android.libraries.appupdate.api.AppUpdateStorageException
import io.element.android.libraries.appupdate.api.DownloadedApk
import io.element.android.libraries.appupdate.api.InstalledApp
import io.element.android.libraries.appupdate.api.UpdateCandidate
import io.element.android.libraries.appupdate.runtime.PackageApkVerifier
import io.element.android.libraries.appupdate.runtime.PrivateCacheDownloader
import io.element.android.libraries.appupdate.runtime.UpdateDownloadForegroundService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.io.File
import java.io.IOException

enum class UpdateDownloadStatus { Downloading, Verified, Failed }

/**
 * downloaded is set only on Verified and error only on Failed; the byte counts default to zero.
 */
class ApkDownloadUpdate(
    val status: UpdateDownloadStatus,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val downloaded: DownloadedApk? = null,
    val error: AppUpdateError? = null,
)

/**
 * Downloads a candidate's APK into the private cache (resuming a partial one), reporting progress,
 * then verifies it: Verified carries the APK, Failed the reason.
 */
class ApkDownloader(
    private val context: Context,
    private val cache: PrivateCacheDownloader,
    private val verifier: ApkVerifier,
    private val installed: InstalledApp,
) {
    /**
     * channelFlow lets the progress callback send updates from inside the cache download.
     */
    fun download(candidate: UpdateCandidate): Flow<ApkDownloadUpdate> = channelFlow {
        val error = try {
            val apk = cache.download(candidate) { done, total -> send(ApkDownloadUpdate(UpdateDownloadStatus.Downloading, done, total)) }
            if (PackageApkVerifier.verify(apk, candidate, verifier, installed)) {
                send(ApkDownloadUpdate(UpdateDownloadStatus.Verified, apk.size, apk.size, apk))
                // Returning here skips the failure path below.
                return@channelFlow
            }
            // A rejected APK is deleted before reporting, so no unverified file stays in the
            // cache.
            delete(apk)
            AppUpdateError.VERIFICATION
        } catch (e: CancellationException) {
            // Rethrown first, so cancelling collection ends the flow rather than being caught by
            // the Exception branch and reported as a failure.
            throw e
        } catch (e: AppUpdateStorageException) {
            AppUpdateError.STORAGE
        } catch (e: IOException) {
            AppUpdateError.NETWORK
        } catch (e: Exception) {
            // length, hash and range checks of the downloaded bytes
            AppUpdateError.VERIFICATION
        }
        context.startService(Intent(context, UpdateDownloadForegroundService::class.java).putExtra("failure", true))
        send(ApkDownloadUpdate(UpdateDownloadStatus.Failed, error = error))
    }

    fun cancel(candidate: UpdateCandidate) {
        cache.cancel()
        UpdateDownloadForegroundService.stop(context)
    }

    fun delete(apk: DownloadedApk) {
        apk.filePath?.let { File(it).delete() }
    }
}
