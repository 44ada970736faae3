/*
 * Runs the self-hosted update flow through MainActivity against a local update site, checking both
 * what the user sees and the state of the app's coordinator. start signs the installed app, points
 * the app's update settings at the site and launches the activity. publish must come first,
 * because it decides which version the first check finds. The test finds screens by their Compose
 * semantic text. It rebuilds the download's foreground service from that service's last progress
 * intent, and ends the install by sending a status to the receiver that the shadow session
 * captured.
 */
package io.element.android.libraries.appupdate

import android.app.Notification
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.appupdate.runtime.UpdateDownloadForegroundService
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The self-hosted update as a user meets it: the app starts against the running update site. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPreadApkReads::class, ShadowFrameworkSigningInfo::class, ShadowInstallerSession::class])
class AppUpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val site = UpdateSite()
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    /**
     * Null until start launches the activity; tearDown closes it only if it was launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun tearDown() {
        // The committed list lives in a companion shared by all tests, so it is emptied after each
        // one.
        ShadowInstallerSession.committed.clear()
        scenario?.close()
        site.close()
    }

    private fun start() {
        site.signInstalledApp()
        site.pointAppHere()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Matches substrings, so waiting for "%" succeeds on any progress text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** The coordinator's state, once the main looper has run what is due. */
    private fun state(): AppUpdateState {
        // waitForIdle runs pending main-looper and composition work before the flow is read; the
        // non-null assertion means the coordinator must exist once the activity has started.
        compose.waitForIdle()
        return app.appUpdateCoordinator!!.state.value
    }

    @Test
    fun noNewerVersionIsUpToDate() {
        site.publish(versionCode = 10)
        start()
        compose.waitUntil(20_000) { state() == AppUpdateState.UpToDate }
        // Publishing version 10 must leave the app up to date, with no "Update" text anywhere on
        // screen.
        assertTrue(compose.onAllNodes(hasText("Update", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun optionalUpdateDownloadsVerifiesAndInstalls() {
        site.publish(versionCode = 20, padding = 200_000)
        start()
        waitForText("Update available")
        compose.onNodeWithText("Notes of v20").assertExists()
        compose.onNodeWithText("Update").performClick()
        waitForText("Waiting for the installation to be confirmed.")

        // The download ran in the foreground with its progress notification.
        val starts = generateSequence { shadowOf(app).nextStartedService }.toList()
        val progress = starts.last { it.hasExtra("done") }
        // The service is built from that intent and given a start command, so it posts its
        // foreground notification.
        val service = Robolectric.buildService(UpdateDownloadForegroundService::class.java, progress).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Downloading the update", notification.extras.getString(Notification.EXTRA_TITLE))
        // The notification's maximum progress is the intent's total byte count, which must exceed
        // the 200,000 padding bytes.
        assertEquals(progress.getLongExtra("total", 0).toInt(), notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertTrue(progress.getLongExtra("total", 0) > 200_000)

        // One PackageInstaller session was committed; the installer's success ends the flow.
        val statusReceiver = ShadowInstallerSession.committed.single()
        // STATUS_SUCCESS sent to the captured receiver plays the system installer's part, after
        // which the state returns to Idle.
        statusReceiver.sendIntent(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null)
        compose.waitUntil(20_000) { state() == AppUpdateState.Idle }
        assertTrue(compose.onAllNodes(hasText("Waiting", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun laterHidesTheOptionalUpdate() {
        site.publish(versionCode = 20)
        start()
        waitForText("Update available")
        compose.onNodeWithText("Later").performClick()
        // Later dismisses the optional update, so the banner goes and the state is UpToDate.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Update available")).fetchSemanticsNodes().isEmpty() }
        assertEquals(AppUpdateState.UpToDate, state())
    }

    @Test
    fun cancelDuringTheDownloadStopsItAndHidesTheUpdate() {
        site.publish(versionCode = 20, padding = 600_000)
        start()
        waitForText("Update available")
        compose.onNodeWithText("Update").performClick()
        // A percentage on screen shows that the download has started before Cancel is pressed.
        waitForText("%")
        compose.onNodeWithText("Cancel").performClick()
        compose.waitUntil(20_000) { state() == AppUpdateState.UpToDate }
        assertTrue(compose.onAllNodes(hasText("%", substring = true)).fetchSemanticsNodes().isEmpty())
        // Cancelling before the end means no installer session was ever committed.
        assertTrue(ShadowInstallerSession.committed.isEmpty())
    }

    @Test
    fun mandatoryUpdateCannotBeDismissed() {
        site.publish(versionCode = 20, minimumVersionCode = 20)
        start()
        waitForText("Update required")
        // The unconditional press does not fail even if it would leave the app, and the
        // required-update screen must still be there afterwards.
        Espresso.pressBackUnconditionally()
        compose.waitForIdle()
        compose.onNodeWithText("Update required").assertExists()
        assertTrue(compose.onAllNodes(hasText("Later")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun apkWithAnotherHashFailsVerificationAndRetryStartsAgain() {
        // wrongHash publishes an APK whose hash differs from the one in the manifest.
        site.publish(versionCode = 20, wrongHash = true)
        start()
        waitForText("Update available")
        compose.onNodeWithText("Update").performClick()
        waitForText("The downloaded update could not be verified.")
        // Counts successful manifest fetches before Retry; Retry must fetch the manifest exactly
        // once more and offer the update again.
        val manifestFetches = site.accessLog.readLines().count { it.startsWith("/downloads/app-update.json 200") }
        compose.onNodeWithText("Retry").performClick()
        waitForText("Update available")
        assertEquals(manifestFetches + 1, site.accessLog.readLines().count { it.startsWith("/downloads/app-update.json 200") })
    }
}
