/*
 * Tests the update coordinator as RuntimeAppUpdate.create builds it, talking over HTTP to a local
 * update site whose manifest, APK, access log and signing the test controls. Each test publishes a
 * version, builds a fresh coordinator, calls check, download, dismiss or cancelDownload, and reads
 * the coordinator's state flow or its events. Installer results arrive as broadcasts to
 * InstallResultReceiver. The shadows in @Config let the framework verify the APK and hold the
 * PackageInstaller commit. The recovery and session stores live in shared preferences and outlast
 * a coordinator, which is how a dismissal or an installer result reaches the next coordinator
 * built.
 */
package io.element.android.libraries.appupdate

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.appupdate.api.AppUpdateError
import io.element.android.libraries.appupdate.api.AppUpdateEvent
import io.element.android.libraries.appupdate.api.AppUpdateRecoveryState
import io.element.android.libraries.appupdate.api.AppUpdateSite
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.appupdate.api.UpdateKind
import io.element.android.libraries.appupdate.impl.AppUpdateStorage
import io.element.android.libraries.appupdate.impl.DefaultAppUpdateCoordinator
import io.element.android.libraries.appupdate.runtime.AppUpdateInstallSession
import io.element.android.libraries.appupdate.runtime.InstallResultReceiver
import io.element.android.libraries.appupdate.runtime.RuntimeAppUpdate
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The coordinator's branches, built as the app builds it (RuntimeAppUpdate.create) against the update site. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPreadApkReads::class, ShadowFrameworkSigningInfo::class, ShadowInstallerSession::class])
class AppUpdateCoordinatorTest {
    /**
     * One site per test instance; tearDown closes it.
     */
    private val site = UpdateSite()
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    /**
     * The SupervisorJob keeps one failing child from cancelling the others; tearDown cancels the
     * scope so downloads and event collectors end with the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Milliseconds in an hour, used to age the stored dismissal time.
     */
    private val hour = 60L * 60L * 1000L

    @After
    fun tearDown() {
        scope.cancel()
        // committed lives in a companion and is shared by all tests, so it is emptied after each
        // one.
        ShadowInstallerSession.committed.clear()
        site.close()
    }

    /** No ABI of the artifacts is supported, so the universal build is taken. */
    private fun coordinator(): DefaultAppUpdateCoordinator {
        site.signInstalledApp()
        val updateSite = AppUpdateSite("chat-demo", "chat.demo", app.packageName, "Chat", "chat", site.origin)
        return RuntimeAppUpdate.create(app, scope, updateSite, listOf("x86_64"))
    }

    /**
     * Polls for up to 20 seconds, idling the main looper each round so posted work such as
     * broadcast delivery runs; check throws "condition not met" when time runs out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun dismissalHidesAnOptionalUpdateForADayOnAutomaticChecksOnly() {
        site.publish(versionCode = 20)
        val storage = AppUpdateStorage(app.getSharedPreferences("app-update-recovery", 0))
        // Each call stores a dismissal of version 20 made the given number of hours ago, builds a
        // new coordinator and returns its state after one check.
        fun stateAfterCheck(dismissedHoursAgo: Long, manual: Boolean): AppUpdateState {
            storage.write(AppUpdateRecoveryState(dismissedVersionCode = 20, dismissedAtMillis = System.currentTimeMillis() - dismissedHoursAgo * hour))
            val coordinator = coordinator()
            runBlocking { coordinator.check(manual) }
            return coordinator.state.value
        }
        // 23 hours ago is within the day, so an automatic check hides the update; at 25 hours it
        // shows again, and a manual check shows it even 1 hour after dismissal.
        assertEquals(AppUpdateState.UpToDate, stateAfterCheck(23, manual = false))
        assertTrue(stateAfterCheck(25, manual = false) is AppUpdateState.Available)
        assertTrue(stateAfterCheck(1, manual = true) is AppUpdateState.Available)
    }

    @Test
    fun mandatoryUpdateCannotBeDismissed() {
        // A minimumVersionCode equal to the published version 20 makes this update mandatory.
        site.publish(versionCode = 20, minimumVersionCode = 20)
        val coordinator = coordinator()
        runBlocking { coordinator.check(true) }
        val available = coordinator.state.value as AppUpdateState.Available
        assertEquals(UpdateKind.MANDATORY, available.candidate.kind)
        runBlocking { coordinator.dismiss(available.candidate) }
        // Dismissing leaves the state equal to the Available it was before.
        assertEquals(available, coordinator.state.value)
    }

    @Test
    fun siteWithoutManifestDisablesAndBrokenManifestFails() {
        // Nothing has been published yet, so the site serves no manifest and the coordinator
        // reports Disabled.
        val coordinator = coordinator()
        runBlocking { coordinator.check(true) }
        assertEquals(AppUpdateState.Disabled, coordinator.state.value)
        // A manifest holding only its schema version gives INVALID_MANIFEST, with no candidate
        // attached.
        File(site.dir, "www/downloads/app-update.json").writeText("""{"schema_version": 1}""")
        runBlocking { coordinator.check(true) }
        assertEquals(AppUpdateState.Failed(AppUpdateError.INVALID_MANIFEST, candidate = null), coordinator.state.value)
    }

    @Test
    fun interruptedDownloadResumesWithRange() {
        // 600,000 bytes of padding make the download long enough to be stopped part way.
        site.publish(versionCode = 20, padding = 600_000)
        val coordinator = coordinator()
        runBlocking { coordinator.check(true) }
        val first = scope.launch { coordinator.download() }
        // Waits until more than 100,000 bytes have arrived, so the resume offset checked below
        // must exceed that.
        waitFor { ((coordinator.state.value as? AppUpdateState.Downloading)?.downloadedBytes ?: 0L) > 100_000L }
        runBlocking {
            // cancelDownload stops the first run and join waits for it to end, so the second
            // download starts from where the first one stopped.
            coordinator.cancelDownload()
            first.join()
            coordinator.download()
        }
        assertTrue(coordinator.state.value is AppUpdateState.Installing)
        val apkRequests = site.accessLog.readLines().filter { ".apk " in it }
        assertEquals(2, apkRequests.size)
        // The access log ends each line with the status and the Range header: the first request is
        // a full 200 with none ("-"), the second a 206 such as "bytes=123456-".
        assertTrue(apkRequests[0].endsWith(" 200 \"-\""))
        val resumedFrom = Regex(""" 206 "bytes=(\d+)-"$""").find(apkRequests[1])!!.groupValues[1].toLong()
        assertTrue(resumedFrom > 100_000L)
    }

    @Test
    fun downloadRunsAgainAfterItsCallerWasCancelled() {
        site.publish(versionCode = 20, padding = 600_000)
        val coordinator = coordinator()
        runBlocking { coordinator.check(true) }
        val first = scope.launch { coordinator.download() }
        waitFor { coordinator.state.value is AppUpdateState.Downloading }
        runBlocking {
            // Here the caller's job is cancelled before cancelDownload, and the next download must
            // still reach Installing.
            first.cancelAndJoin()
            coordinator.cancelDownload()
            coordinator.download()
        }
        assertTrue(coordinator.state.value is AppUpdateState.Installing)
    }

    @Test
    fun installerResultsReachTheCoordinatorNowOrAtTheNextStart() {
        site.publish(versionCode = 20)
        val coordinator = coordinator()
        val events = mutableListOf<AppUpdateEvent>()
        // Collecting starts before check, so no event emitted during the flow is missed.
        scope.launch { coordinator.events.collect { events += it } }
        runBlocking {
            coordinator.check(true)
            coordinator.download()
        }
        assertTrue(coordinator.state.value is AppUpdateState.Installing)

        // PENDING_USER_ACTION carries the confirm intent in EXTRA_INTENT; the receiver keeps it as
        // pendingUserAction, and the coordinator emits InstallUserActionRequired.
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        app.sendBroadcast(Intent(app, InstallResultReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        waitFor { AppUpdateEvent.InstallUserActionRequired in events }
        assertNotNull(AppUpdateInstallSession.pendingUserAction)

        // A storage failure ends the install: the state turns Failed with STORAGE and the held
        // confirmation is cleared.
        app.sendBroadcast(Intent(app, InstallResultReceiver::class.java).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_STORAGE))
        waitFor { coordinator.state.value is AppUpdateState.Failed }
        assertEquals(AppUpdateError.STORAGE, (coordinator.state.value as AppUpdateState.Failed).error)
        assertNull(AppUpdateInstallSession.pendingUserAction)

        // The stored result is delivered to the coordinator of the next start, then forgotten.
        val session = app.getSharedPreferences("app-update-session", 0)
        // The receiver also stored the result under the name STORAGE_FULL, which is read back as
        // AppUpdateError.STORAGE.
        assertEquals("STORAGE_FULL", session.getString("result", null))
        // A new coordinator plays the next app start and picks up the stored result.
        val next = coordinator()
        waitFor { next.state.value is AppUpdateState.Failed }
        assertEquals(AppUpdateState.Failed(AppUpdateError.STORAGE, candidate = null), next.state.value)
        // The key is removed once delivered, so a later coordinator would not see this failure
        // again.
        waitFor { session.getString("result", null) == null }
    }
}
