/*
 * Runs the app self-update cycle: it fetches a JSON manifest from the site, picks an artifact for
 * this device, downloads and verifies the APK, hands it to the installer, and reports progress
 * through a state flow and one-off events. check starts performCheck, which sets candidate;
 * download then drives the downloader and calls requestInstall once a verified file exists.
 * onInstallPermissionResult and onInstallResult feed installer outcomes back in. All methods share
 * one in-memory recovery record that is written to storage after each change. Storage is read once
 * at construction, and check, download and onInstallResult wait for that read before going on.
 */
package io.element.android.libraries.appupdate.impl

import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.appupdate.api.AppUpdateError
import io.element.android.libraries.appupdate.api.AppUpdateEvent
import io.element.android.libraries.appupdate.api.AppUpdateManifest
import io.element.android.libraries.appupdate.api.AppUpdateRecoveryState
import io.element.android.libraries.appupdate.api.AppUpdateSite
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.appupdate.api.DownloadedApk
import io.element.android.libraries.appupdate.api.InstallRequestResult
import io.element.android.libraries.appupdate.api.InstallResult
import io.element.android.libraries.appupdate.api.InstalledApp
import io.element.android.libraries.appupdate.api.ManifestFetchResult
import io.element.android.libraries.appupdate.api.UpdateCandidate
import io.element.android.libraries.appupdate.api.UpdateKind
import io.element.android.libraries.appupdate.runtime.PackageApkVerifier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.net.URI

class DefaultAppUpdateCoordinator(
    private val site: AppUpdateSite,
    private val installed: InstalledApp,
    private val supportedAbis: List<String>,
    private val manifestSource: ManifestSource,
    private val storage: AppUpdateStorage,
    private val downloader: ApkDownloader,
    private val verifier: ApkVerifier,
    private val installer: ApkInstaller,
    runtime: () -> Unit,
    private val coordinatorScope: CoroutineScope,
) : AppUpdateCoordinator {
    private val _state = MutableStateFlow<AppUpdateState>(AppUpdateState.Idle)
    /**
     * With no replay, events emitted while nobody collects are lost; the buffer of 8 lets emit
     * return without waiting for slow collectors.
     */
    private val _events = MutableSharedFlow<AppUpdateEvent>(extraBufferCapacity = 8)
    override val state: StateFlow<AppUpdateState> = _state.asStateFlow()
    override val events: SharedFlow<AppUpdateEvent> = _events.asSharedFlow()

    private val checkMutex = Mutex()
    /**
     * Unknown manifest keys are ignored so new server fields do not fail decoding, while lenient
     * parsing stays off.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        isLenient = false
    }
    private val validator = ManifestValidator

    /**
     * Copy of the persisted record, replaced with copy() and followed by storage.write at each
     * change.
     */
    private var recovery = AppUpdateRecoveryState()
    private var candidate: UpdateCandidate? = null
    private var downloaded: DownloadedApk? = null
    /**
     * Held so concurrent check calls can await the same run; performCheck clears it when it ends.
     */
    private var checkJob: Deferred<Unit>? = null
    /**
     * Artifact currently being downloaded, matched by sha256 so a second request for the same file
     * returns at once.
     */
    private var downloadCandidate: UpdateCandidate? = null
    private var downloadJob: Job? = null

    /**
     * Starts loading the persisted record as soon as the coordinator is built.
     */
    private val recoveryReady = coordinatorScope.async {
        recovery = storage.read()
    }

    // recovery state is loaded before any check runs; a running check is awaited instead of starting another.
    override suspend fun check(force: Boolean) {
        recoveryReady.await()
        val job = checkMutex.withLock {
            val current = checkJob
            if (current != null && current.isActive) return@withLock current
            val now = System.currentTimeMillis()
            // Example: last automatic check 5 hours ago and force false gives 5h < 6h, so the
            // non-local return leaves check without fetching anything.
            val shouldCheck = force || now - recovery.lastAutomaticCheckAtMillis >= CHECK_INTERVAL_MILLIS
            if (!shouldCheck) return
            coordinatorScope.async {
                performCheck(force, now)
            }.also { checkJob = it }
        }
        job.await()
    }

    /**
     * Reuses a finished download of the same artifact when there is one, otherwise starts a new
     * download whose verified result goes straight to installation.
     */
    override suspend fun download() {
        recoveryReady.await()
        val current = downloadJob
        if (current?.isActive == true) {
            current.join()
            return
        }
        val candidate = this.candidate ?: return
        // Only a file whose sha256 matches the current candidate is reused, and it is verified
        // again before install; a failed verification deletes it and clears the stored path.
        downloaded?.takeIf { it.resolvedCandidate?.artifact?.sha256 == candidate.artifact.sha256 }?.let { apk ->
            val verified = withContext(Dispatchers.IO) {
                PackageApkVerifier.verify(apk, candidate, verifier, installed)
            }
            if (verified) {
                requestInstall(candidate)
            } else {
                downloader.delete(apk)
                downloaded = null
                recovery = recovery.copy(
                    localApkPath = null,
                    verifiedAtMillis = null,
                )
                storage.write(recovery)
                _state.value = AppUpdateState.Failed(AppUpdateError.VERIFICATION, candidate = candidate)
            }
            return
        }
        // A download for this artifact has been registered but has no live job to join, so this
        // call returns without waiting.
        if (downloadCandidate?.artifact?.sha256 == candidate.artifact.sha256) return
        downloadCandidate = candidate
        val job = coordinatorScope.launch {
            downloader.download(candidate).collect { update ->
                when (update.status) {
                    UpdateDownloadStatus.Downloading -> _state.value = AppUpdateState.Downloading(candidate, update.downloadedBytes, update.totalBytes)
                    UpdateDownloadStatus.Failed -> _state.value = AppUpdateState.Failed(update.error ?: AppUpdateError.NETWORK, candidate = candidate)
                    UpdateDownloadStatus.Verified -> Unit
                }
                // Downloading and Failed updates only change state; installation starts only on a
                // Verified update that carries the file.
                if (update.status != UpdateDownloadStatus.Verified || update.downloaded == null) {
                    return@collect
                }
                downloaded = update.downloaded
                requestInstall(candidate)
            }
        }
        downloadJob = job
        try {
            job.join()
        } finally {
            // Ended (installed, failed or cancelled): the same artifact may be downloaded again.
            downloadCandidate = null
        }
    }

    /**
     * The job is cancelled first and joined after telling the downloader, so no late update can
     * set downloaded after it is cleared below; failures of the downloader calls are ignored.
     */
    override suspend fun cancelDownload() {
        val candidate = this.candidate ?: return
        val activeDownloadJob = downloadJob
        activeDownloadJob?.cancel()
        runCatching { downloader.cancel(candidate) }
        activeDownloadJob?.join()
        downloadJob = null
        downloaded?.let { runCatching { downloader.delete(it) } }
        downloaded = null
        recovery = recovery.copy(
            localApkPath = null,
            verifiedAtMillis = null,
        )
        storage.write(recovery)
        // Returns to Available so the same candidate can be downloaded again.
        _state.value = AppUpdateState.Available(candidate)
    }

    /**
     * A denied permission fails the update but keeps the downloaded file; a grant verifies that
     * file again before asking the installer.
     */
    override suspend fun onInstallPermissionResult(granted: Boolean) {
        val candidate = this.candidate ?: return
        if (!granted) {
            _state.value = AppUpdateState.Failed(AppUpdateError.PERMISSION, candidate = candidate)
            return
        }
        val downloaded = this.downloaded ?: return
        val verified = withContext(Dispatchers.IO) {
            PackageApkVerifier.verify(downloaded, candidate, verifier, installed)
        }
        if (verified) {
            requestInstall(candidate)
        } else {
            downloader.delete(downloaded)
            this.downloaded = null
            recovery = recovery.copy(
                localApkPath = null,
                verifiedAtMillis = null,
            )
            storage.write(recovery)
            _state.value = AppUpdateState.Failed(AppUpdateError.VERIFICATION, candidate = candidate)
        }
    }

    suspend fun onInstallResult(result: InstallResult) {
        recoveryReady.await()
        when (result) {
            // Only success deletes the file and falls through to clearing the stored path and
            // going Idle; every other result returns early and keeps the file.
            InstallResult.SUCCESS -> {
                downloaded?.let { downloader.delete(it) }
            }
            // State is left as it is; collectors of events are expected to prompt the user.
            InstallResult.USER_ACTION_REQUIRED -> {
                _events.emit(AppUpdateEvent.InstallUserActionRequired)
                return
            }
            InstallResult.CONFLICT, InstallResult.INVALID_PACKAGE, InstallResult.FAILURE, InstallResult.TIMEOUT -> {
                _state.value = AppUpdateState.Failed(AppUpdateError.INSTALL, candidate = candidate)
                return
            }
            InstallResult.STORAGE_FULL -> {
                _state.value = AppUpdateState.Failed(AppUpdateError.STORAGE, candidate = candidate)
                return
            }
        }
        downloaded = null
        recovery = recovery.copy(
            localApkPath = null,
            verifiedAtMillis = null,
        )
        storage.write(recovery)
        _state.value = AppUpdateState.Idle
    }

    /**
     * Mandatory candidates cannot be dismissed. The saved version and time make later automatic
     * checks report UpToDate for that version for 24 hours.
     */
    override suspend fun dismiss(candidate: UpdateCandidate) {
        if (candidate.kind == UpdateKind.MANDATORY) return
        recovery = recovery.copy(
            dismissedVersionCode = candidate.artifact.versionCode,
            dismissedAtMillis = System.currentTimeMillis(),
        )
        storage.write(recovery)
        _state.value = AppUpdateState.UpToDate
        _events.emit(AppUpdateEvent.CandidateDismissed(candidate.artifact.versionCode))
    }

    override suspend fun retry() {
        check(force = true)
    }

    /**
     * Fetches and validates the manifest, chooses an artifact and update kind, persists what it
     * found and sets the resulting state; any exception other than cancellation ends as Failed
     * with INVALID_MANIFEST.
     */
    private suspend fun performCheck(
        force: Boolean,
        checkedAtMillis: Long,
    ) {
        val installedCode = installed.versionCode
        // While a mandatory candidate exists it stays on screen instead of being replaced by
        // Checking.
        if (candidate?.kind != UpdateKind.MANDATORY) {
            _state.value = AppUpdateState.Checking
        }
        try {
            // The absolute path replaces any path already on the origin, so only its scheme, host
            // and port are kept.
            val manifestUrl = URI(site.httpsOrigin).resolve("/downloads/app-update.json").toString()
            val result = try {
                manifestSource.fetch(manifestUrl)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Fetch errors are reported as NETWORK here, so they do not reach the outer
                // INVALID_MANIFEST handler.
                _state.value = AppUpdateState.Failed(AppUpdateError.NETWORK, candidate = candidate)
                return
            }
            when (result) {
                ManifestFetchResult.NotFound,
                ManifestFetchResult.Disabled -> {
                    // A forced check does not push back the next automatic one here, although the
                    // Success branch below records the time in either case.
                    if (!force) {
                        recovery = recovery.copy(lastAutomaticCheckAtMillis = checkedAtMillis)
                        storage.write(recovery)
                    }
                    val current = candidate
                    // Losing the manifest while an update is mandatory is reported as a failure
                    // that keeps the candidate, not as Disabled.
                    _state.value = if (current?.kind == UpdateKind.MANDATORY) {
                        AppUpdateState.Failed(AppUpdateError.NETWORK, candidate = current)
                    } else {
                        AppUpdateState.Disabled
                    }
                }
                is ManifestFetchResult.Success -> {
                    // Decode failures become an IllegalArgumentException, which the outer catch
                    // turns into INVALID_MANIFEST, as does a failed validation.
                    val manifest = requireNotNull(
                        runCatching { json.decodeFromString<AppUpdateManifest>(result.body) }.getOrNull()
                    ) { "invalid manifest" }
                    require(validator.validate(site, manifest)) { "invalid manifest" }
                    recovery = recovery.copy(lastAutomaticCheckAtMillis = checkedAtMillis)
                    storage.write(recovery)
                    // the last digit of the version codes is left out of this comparison
                    if (manifest.latest.versionCode / 10L <= installedCode / 10L) {
                        candidate = null
                        _state.value = AppUpdateState.UpToDate
                        return
                    }
                    // prefer the first supported ABI that has an artifact, else fall back to the universal build.
                    val artifact = supportedAbis.firstNotNullOfOrNull { abi ->
                        manifest.latest.artifacts.firstOrNull { it.abi == abi }
                    } ?: manifest.latest.artifacts.first { it.abi == "universal" }
                    // The chosen artifact's full version code is compared again, since it can
                    // differ from the manifest's latest code.
                    if (artifact.versionCode <= installedCode) {
                        _state.value = AppUpdateState.UpToDate
                        return
                    }
                    // Installed builds below minimumSupportedVersionCode must update and cannot
                    // dismiss.
                    val kind = if (installedCode >= manifest.minimumSupportedVersionCode) {
                        UpdateKind.OPTIONAL
                    } else {
                        UpdateKind.MANDATORY
                    }
                    val candidate = UpdateCandidate(manifest, artifact, kind)
                    this.candidate = candidate
                    // A registered download of another artifact is dropped so that download() does
                    // not skip the new one.
                    if (downloadCandidate?.artifact?.sha256 != artifact.sha256) {
                        downloadCandidate = null
                    }
                    // Saves the chosen artifact and the re-encoded manifest to the recovery
                    // record.
                    recovery = recovery.copy(
                        discoveredVersionCode = artifact.versionCode,
                        discoveredAbi = artifact.abi,
                        discoveredSha256 = artifact.sha256,
                        discoveredUrl = artifact.url,
                        discoveredManifestJson = json.encodeToString(AppUpdateManifest.serializer(), manifest),
                    )
                    storage.write(recovery)
                    val dismissedVersion = recovery.dismissedVersionCode
                    val dismissedAt = recovery.dismissedAtMillis
                    // Example: dismissed 23 hours before this automatic check gives UpToDate;
                    // after 25 hours, or on any forced check, the candidate is Available again.
                    if (!force &&
                        dismissedVersion != null &&
                        dismissedVersion == artifact.versionCode &&
                        dismissedAt != null &&
                        checkedAtMillis - dismissedAt < DISMISS_TTL_MILLIS &&
                        kind == UpdateKind.OPTIONAL
                    ) {
                        _state.value = AppUpdateState.UpToDate
                    } else {
                        _state.value = AppUpdateState.Available(candidate)
                    }
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            _state.value = AppUpdateState.Failed(AppUpdateError.INVALID_MANIFEST, candidate = candidate)
        } finally {
            // Clears the handle under the same lock check uses, so the next check starts a new
            // run.
            checkMutex.withLock { checkJob = null }
        }
    }

    /**
     * Hands the downloaded APK to the installer off the main thread and maps the request result to
     * state; each caller sets or checks downloaded first, since a null here throws.
     */
    private suspend fun requestInstall(candidate: UpdateCandidate) {
        val downloaded = downloaded!!
        when (withContext(Dispatchers.IO) { installer.install(downloaded) }) {
            // A request that is already pending is treated like a new submission.
            InstallRequestResult.AlreadyPending,
            InstallRequestResult.Submitted -> {
                _state.value = AppUpdateState.Installing(candidate)
                _events.emit(AppUpdateEvent.InstallRequested(candidate))
            }
            InstallRequestResult.OutOfStorage -> {
                _state.value = AppUpdateState.Failed(AppUpdateError.STORAGE, candidate = candidate)
            }
            InstallRequestResult.Unsupported -> {
                _state.value = AppUpdateState.Failed(AppUpdateError.INSTALL, candidate = candidate)
            }
        }
    }

    private companion object {
        /**
         * Minimum gap between automatic checks: 6 hours in milliseconds (21,600,000).
         */
        const val CHECK_INTERVAL_MILLIS = 6L * 60L * 60L * 1000L
        /**
         * How long a dismissal hides the same optional version: 24 hours (86,400,000 ms).
         */
        const val DISMISS_TTL_MILLIS = 24L * 60L * 60L * 1000L
    }
}
