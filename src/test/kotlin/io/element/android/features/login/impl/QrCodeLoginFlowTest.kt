/*
 * Signs in by QR code from end to end. A StubHomeserver issues a login token, StubCamera feeds
 * frames to the scanner, and StubQrCodeLogin builds the text a valid sign-in code carries. The
 * test walks the intro screen, grants the camera permission through Robolectric's shadows, shows
 * an invalid code and then a valid one, and finally checks the signed-in session in the app's
 * store.
 */
package io.element.android.features.login.impl

import android.Manifest
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.qrscan.impl.qrFrame
import io.element.android.libraries.permissions.impl.localnetwork.DefaultLocalNetworkPermissionAdvisor
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.camera.StubCamera
import io.element.android.stubs.issueLoginToken
import io.element.android.stubs.qrlogin.StubQrCodeLogin
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.pairApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.element.android.x.clickOn
import io.element.android.x.waitForText

@RunWith(RobolectricTestRunner::class)
class QrCodeLoginFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun theIntroShowsItsStepsAsksForTheCameraAndTheScannedCodeSignsIn() {
        val server = StubHomeserver().start()
        try {
            server.createAccount("hana", "hana's password")
            // The token is issued before the app starts and is later placed in the QR text that
            // StubQrCodeLogin.qrCodeText builds.
            val loginToken = server.issueLoginToken("@hana:localhost")
            // Clears frames that an earlier test left in the shared StubCamera.
            StubCamera.clear()
            server.pairApp()
            // The platform asks for local network access, but a loopback homeserver needs none.
            val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
            shadowOf(app.packageManager).addPermissionInfo(
                PermissionInfo().apply { name = DefaultLocalNetworkPermissionAdvisor.PERMISSION; packageName = "android" }
            )
            compose.activityRule.scenario.recreate()
            compose.clickOn("Sign in with QR code")
            // Both intro steps must be visible before the test continues.
            compose.waitForText("Click on your avatar")
            compose.waitForText("Scan the QR code with this device")

            compose.clickOn("Ready to scan")
            compose.waitForIdle()
            // Checks that the camera was the only permission requested, grants it, and delivers
            // the grant result to the activity.
            compose.activityRule.scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
                shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
                @Suppress("DEPRECATION")
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            compose.waitForText("Scan the QR code")

            // A code that is not for sign-in shows the error rather than starting a sign-in.
            StubCamera.show(qrFrame("https://example.org/not-a-sign-in-code"))
            compose.waitForText("This is not a sign-in QR code.")
            // The valid frame is shown before "Try again" is clicked, so the scan that restarts
            // reads the sign-in code.
            StubCamera.show(qrFrame(StubQrCodeLogin.qrCodeText(server.baseUrl, loginToken)))
            compose.clickOn("Try again")
            compose.waitForText("@hana:localhost")
            // The stored session must belong to the account whose token the code carried.
            assertEquals("@hana:localhost", runBlocking { app.sessionStore.getLatestSession() }?.userId)
        } finally {
            server.stop()
        }
    }
}
